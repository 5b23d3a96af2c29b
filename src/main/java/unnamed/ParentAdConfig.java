/*
 * Holds an ad configuration whose fields are bound to JSON keys by JsonField annotations. equals,
 * hashCode and toString each cover all thirteen fields. The ad unit id, source name and request
 * parameters must be non-null when the object is built, while the URL lists are stored as given.
 * rewards is the one field that can change after construction; it starts as EmptyLists.EMPTY.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class ParentAdConfig {

  @JsonField("initial_ad_unit_id")
  public final String initialAdUnitId;
  @JsonField("ad_source_name")
  public final String adSourceName;
  @JsonField("click_urls")
  public final List<String> clickUrls;
  @JsonField("imp_urls")
  public final List<String> impressionUrls;
  @JsonField("manual_tracking_urls")
  public final List<String> manualTrackingUrls;
  @JsonField("fill_urls")
  public final List<String> fillUrls;
  @JsonField("video_start_urls")
  public final List<String> videoStartUrls;
  @JsonField("video_reward_urls")
  public final List<String> videoRewardUrls;
  @JsonField("video_complete_urls")
  public final List<String> videoCompleteUrls;
  @JsonField("is_closable_area_disabled")
  public final boolean isClosableAreaDisabled;
  @JsonField("recursive_request_parameters")
  public final AdSignals recursiveRequestParameters;
  @JsonField("is_analytics_logging_enabled")
  public final boolean isAnalyticsLoggingEnabled;
  /**
   * Not final and not set from a constructor argument, yet both equals and hashCode read it, so
   * reassigning it while the object sits in a hash-based collection breaks lookups of that entry.
   */
  @JsonField("rewards")
  public List<Bundle> rewards;

  public ParentAdConfig(
      String initialAdUnitId,
      String adSourceName,
      ArrayList clickUrls,
      ArrayList impressionUrls,
      ArrayList manualTrackingUrls,
      ArrayList fillUrls,
      ArrayList videoStartUrls,
      ArrayList videoRewardUrls,
      ArrayList videoCompleteUrls,
      boolean isClosableAreaDisabled,
      AdSignals recursiveRequestParameters,
      boolean isAnalyticsLoggingEnabled) {
    // getClass() acts as a null check, throwing NullPointerException for a null ad unit id, source
    // name or request parameters; the list arguments are not checked and may be null.
    initialAdUnitId.getClass();
    adSourceName.getClass();
    recursiveRequestParameters.getClass();
    this.initialAdUnitId = initialAdUnitId;
    this.adSourceName = adSourceName;
    // The lists are stored by reference, so later changes made through the caller's ArrayList show
    // up in this object.
    this.clickUrls = clickUrls;
    this.impressionUrls = impressionUrls;
    this.manualTrackingUrls = manualTrackingUrls;
    this.fillUrls = fillUrls;
    this.videoStartUrls = videoStartUrls;
    this.videoRewardUrls = videoRewardUrls;
    this.videoCompleteUrls = videoCompleteUrls;
    this.isClosableAreaDisabled = isClosableAreaDisabled;
    this.recursiveRequestParameters = recursiveRequestParameters;
    this.isAnalyticsLoggingEnabled = isAnalyticsLoggingEnabled;
    rewards = EmptyLists.EMPTY;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    // instanceof also rejects null, so equals(null) returns false.
    if (!(other instanceof ParentAdConfig)) {
      return false;
    }
    ParentAdConfig other3 = (ParentAdConfig) other;
    // Fields are compared in declaration order, and the first mismatch returns false.
    if (!BaseHelper.areEqual(initialAdUnitId, other3.initialAdUnitId)) {
      return false;
    }
    if (!BaseHelper.areEqual(adSourceName, other3.adSourceName)) {
      return false;
    }
    if (!BaseHelper.areEqual(clickUrls, other3.clickUrls)) {
      return false;
    }
    if (!BaseHelper.areEqual(impressionUrls, other3.impressionUrls)) {
      return false;
    }
    if (!BaseHelper.areEqual(manualTrackingUrls, other3.manualTrackingUrls)) {
      return false;
    }
    if (!BaseHelper.areEqual(fillUrls, other3.fillUrls)) {
      return false;
    }
    if (!BaseHelper.areEqual(videoStartUrls, other3.videoStartUrls)) {
      return false;
    }
    if (!BaseHelper.areEqual(videoRewardUrls, other3.videoRewardUrls)) {
      return false;
    }
    if (!BaseHelper.areEqual(videoCompleteUrls, other3.videoCompleteUrls)) {
      return false;
    }
    // The booleans are primitives and are compared directly.
    if (isClosableAreaDisabled != other3.isClosableAreaDisabled) {
      return false;
    }
    if (!BaseHelper.areEqual(recursiveRequestParameters, other3.recursiveRequestParameters)) {
      return false;
    }
    if (isAnalyticsLoggingEnabled != other3.isAnalyticsLoggingEnabled) {
      return false;
    }
    // rewards is compared last, after every field set by the constructor.
    return BaseHelper.areEqual(rewards, other3.rewards);
  }

  @Override
  public final int hashCode() {
    // Folds the fields into one hash in the same order that equals compares them. It starts with
    // initialAdUnitId times 31 combined with adSourceName, then adds each URL list, then the
    // booleans and the request parameters, with a multiplier of 31 at each step. The request
    // parameters contribute only their value field's hash, and a null rewards contributes 0.
    // initialAdUnitId and the request parameters are dereferenced directly, which the
    // constructor's null checks allow.
    return ((((StatusBarUtils3.hashWithList(StatusBarUtils3.hashWithList(StatusBarUtils3.hashWithList(StatusBarUtils3.hashWithList(StatusBarUtils3.hashWithList(StatusBarUtils3.hashWithList(StatusBarUtils3.hashWithList(ObjectUtils.combineHash(adSourceName, initialAdUnitId.hashCode() * 31), clickUrls), impressionUrls), manualTrackingUrls), fillUrls), videoStartUrls), videoRewardUrls), videoCompleteUrls) + (isClosableAreaDisabled ? 1 : 0)) * 31 + recursiveRequestParameters.value.hashCode()) * 31 + (isAnalyticsLoggingEnabled ? 1 : 0)) * 31) + (rewards != null ? rewards.hashCode() : 0);
  }

  @Override
  public final String toString() {
    // Copies the fields into locals, then appends them as label=value pairs in declaration order.
    String str = initialAdUnitId;
    String str2 = adSourceName;
    List<String> list = clickUrls;
    List<String> list2 = impressionUrls;
    List<String> list3 = manualTrackingUrls;
    List<String> list4 = fillUrls;
    List<String> list5 = videoStartUrls;
    List<String> list6 = videoRewardUrls;
    List<String> list7 = videoCompleteUrls;
    boolean z = isClosableAreaDisabled;
    AdSignals recursiveRequestParametersJsonObj = recursiveRequestParameters;
    boolean z2 = isAnalyticsLoggingEnabled;
    List<Bundle> list8 = rewards;
    // Some labels differ from the field names (innerAdUnitId, videoRewardsUrls, rewardsBundles),
    // so searches in logged output must use these labels.
    StringBuilder sb = MessageUtils.startBuilder("ParentAdConfig(innerAdUnitId=", str, ", adSourceName=", str2, ", clickUrls=");
    sb.append(list);
    sb.append(", impressionUrls=");
    sb.append(list2);
    sb.append(", manualTrackingUrls=");
    sb.append(list3);
    sb.append(", fillUrls=");
    sb.append(list4);
    sb.append(", videoStartUrls=");
    sb.append(list5);
    sb.append(", videoRewardsUrls=");
    sb.append(list6);
    sb.append(", videoCompleteUrls=");
    sb.append(list7);
    sb.append(", isClosableAreaDisabled=");
    sb.append(z);
    sb.append(", recursiveRequestParameters=");
    sb.append(recursiveRequestParametersJsonObj);
    sb.append(", isAnalyticsLoggingEnabled=");
    sb.append(z2);
    sb.append(", rewardsBundles=");
    sb.append(list8);
    sb.append(")");
    return sb.toString();
  }
}
