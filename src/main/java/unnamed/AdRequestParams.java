/*
 * Holds the values gathered for one ad request as public mutable fields, nearly all tagged with a
 * @RequestParam key string. The constructor gives every final field a freshly built object or
 * empty container and sets a few string and flag defaults. Callers therefore fill those containers
 * in place rather than replacing them. Boxed fields such as Boolean and Integer start as null,
 * while primitive ones start at zero or false, so the two kinds read differently before anything
 * is assigned. Two private fields can be written only through their setters.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Nothing checks values on assignment. Ranges, and consistency between related fields such as the
 * width and height pairs, are up to the code that fills them.
 */
public final class AdRequestParams {
    @RequestParam("u_w")
    public int uWidth;

    @RequestParam("sz")
    public String size;

    @RequestParam("u_sd")
    public float displayDensity;

    @RequestParam("rafmt")
    public String requestFormat;

    @RequestParam("sh")
    public int screenHeight;

    @RequestParam("sw")
    public int screenWidth;

    @RequestParam("u_h")
    public int uHeight;

    @RequestParam("u_so")
    public String orientation;

    @RequestParam("slotname")
    public String slotName;

    /**
     * The constructor sets this to the string "0", so it is not null unless a caller later assigns
     * null.
     */
    @RequestParam("adid_p")
    public String adId;

    /**
     * Final and created empty in the constructor. Callers append entries, and the reference itself
     * can never be swapped.
     */
    @RequestParam("valid_ad_sizes")
    public final ArrayList<AdSize> validAdSizes;

    @RequestParam("is_greater_than_max_allowed_banner_size")
    public boolean isGreaterThanMaxAllowedBannerSize;

    /**
     * Boxed, so it stays null until set and can hold three states, unlike the primitive boolean
     * fields.
     */
    @RequestParam("rbi")
    public Boolean rewardedBannerInfo;

    @RequestParam("rbv")
    public Boolean rewardedBannerValue;

    @RequestParam("inline_adaptive_slot")
    public Boolean inlineAdaptiveSlot;

    @RequestParam("format")
    public String format;

    @RequestParam("fluid")
    public String fluid;

    @RequestParam("ad_types")
    public final ArrayList<String> adTypes;

    @RequestParam("max_ad_content_rating")
    public String maxAdContentRating;

    @RequestParam("tag_for_under_age_of_consent")
    public int tagForUnderAgeOfConsent;

    @RequestParam("arek")
    public String arek;

    /**
     * Neither final nor set in the constructor, so unlike the final lists this one is null until a
     * caller assigns a list.
     */
    @RequestParam("kw")
    public ArrayList<String> keywords;

    @RequestParam("test_request")
    public boolean testRequest;

    @RequestParam("ppid")
    public String publisherProvidedId;

    @RequestParam("url")
    public String requestUrl;

    /**
     * Likewise null until assigned; no empty map is created for it.
     */
    @RequestParam("custom_targeting")
    public Map<String, String> customTargeting;

    @RequestParam("neighboring_content_urls")
    public Set<String> neighboringContentUrls;

    @RequestParam("tag_for_child_directed_treatment")
    public int tagForChildDirectedTreatment;

    @RequestParam("request_agent")
    public String requestAgent;

    @RequestParam("d_imp_hdr")
    public boolean impressionHeaderEnabled;

    /**
     * Final list made empty in the constructor and filled in place.
     */
    @RequestParam("android_permissions") public final ArrayList<String> androidPermissions;
    /**
     * Final; the constructor builds it with new PiiData(0), so it is never null.
     */
    @RequestParam("pii") public final PiiData pii;
    @RequestParam("ms") public String mediationState;
    @RequestParam("quality_signals") public QualitySignalsData qualitySignals;
    @RequestParam("rm") public int requestMode;
    @RequestParam("riv") public int riv;
    @RequestParam("muv") public int muv;
    /**
     * The min, max and percent values are boxed and null by default, so each can be left out while
     * the primitive muv still reads as 0.
     */
    @RequestParam("muv_min") public Integer muvMin;
    @RequestParam("muv_max") public Integer muvMax;
    @RequestParam("muv_percent") public Double muvPercent;
    @RequestParam("android_app_volume") public float androidAppVolume;
    @RequestParam("android_app_muted") public boolean androidAppMuted;
    @RequestParam("ma") public boolean mediaAllowed;
    @RequestParam("sp") public boolean sponsorshipEnabled;
    @RequestParam("am") public int audioMode;
    /**
     * Each side and corner value in this group is a boxed Integer that stays null until set.
     */
    @RequestParam("sam_l") public Integer samLeft;
    @RequestParam("sam_t") public Integer samTop;
    @RequestParam("sam_r") public Integer samRight;
    @RequestParam("sam_b") public Integer samBottom;
    @RequestParam("rc_tl") public Integer rcTopLeft;
    @RequestParam("rc_tr") public Integer rcTopRight;
    @RequestParam("rc_bl") public Integer rcBottomLeft;
    @RequestParam("rc_br") public Integer rcBottomRight;
    @RequestParam("eco") public AdSignals ecoSignals;
    @RequestParam("start_signals_timestamp") public long startSignalsTimestamp;
    @RequestParam("device") public final DeviceInfo device;
    @RequestParam("cldut") public long cldUpdateTime;
    @RequestParam("fwd_cld") public String fwdCld;
    @RequestParam("fwd_cld_obj") public FwdCldObject fwdCldObj;
    @RequestParam("fwd_common_cld") public String fwdCommonCld;
    @RequestParam("fwd_common_cld_obj") public AdSignals fwdCommonCldObj;
    /**
     * Starts as an empty Bundle from the constructor but is not final, so a caller can replace it.
     * By contrast, extras below starts as null.
     */
    @RequestParam("shared_pref") public Bundle sharedPreferences;
    @RequestParam("gct") public String gctToken;
    @RequestParam("de") public String deviceEnvironment;
    @RequestParam("collect_response_logs") public Boolean collectResponseLogs;
    /**
     * Private; only setTrackingStartTime writes it, and that setter accepts null.
     */
    @RequestParam("tsi") private Long trackingStartTime;
    @RequestParam("test_mode") public int testMode;
    @RequestParam("linked_device") public int linkedDevice;
    @RequestParam("inspector_extras") public String inspectorExtras;
    /**
     * Private and null until enableS2sRequests sets it to 1; nothing in this class resets it.
     */
    @RequestParam("s2s_rr") private Integer s2sRr;
    @RequestParam("risd") public Integer risd;
    @RequestParam("omid_v") public String omidVersion;
    @RequestParam("client_omid_v") public String clientOmidVersion;
    @RequestParam("client_omid_p") public String clientOmidPartner;
    @RequestParam("pn") public String packageName;
    @RequestParam("vc") public Integer versionCode;
    @RequestParam("an") public String appName;
    @RequestParam("vnm") public String versionName;
    @RequestParam("dl") public String downloadUrl;
    @RequestParam("request_id") public String requestId;
    @RequestParam("rtb") public String rtb;
    @RequestParam("mv") public String mv;
    @RequestParam("submodel") public String submodel;
    @RequestParam("is_bstar") public Boolean isBstar;
    @RequestParam("build_api_level") public Integer buildApiLevel;
    @RequestParam("carrier") public String carrier;
    public List callbackList;
    @RequestParam("gmp_app_id") public String gmpAppId;
    @RequestParam("fbs_aiid") public String fbsAiid;
    @RequestParam("fbs_aeid") public String fbsAeid;
    @RequestParam("apm_id_origin") public String apmIdOrigin;
    @RequestParam("js") public String javascript;
    /**
     * Final and fixed to false by the constructor, so every instance holds false here.
     */
    @RequestParam("is_nonagon") public final boolean isNonagon;
    /**
     * Starts as true from the constructor, but unlike isNonagon it can be changed.
     */
    @RequestParam("is_decagon") public boolean isDecagon;
    @RequestParam("extra_caps") public String extraCaps;

    @RequestParam("target_api") public Integer targetApi;

    @RequestParam("ev") public String event;

    /**
     * Final; built in the constructor with new SdkEnvironment(0).
     */
    @RequestParam("sdk_env") public final SdkEnvironment sdkEnv;

    @RequestParam("cog") public Boolean cog;
    @RequestParam("coh") public Boolean coh;

    @RequestParam("gl") public String gl;
    @RequestParam("dgl") public String dgl;

    @RequestParam("simulator") public Boolean simulator;

    @RequestParam("is_latchsky") public boolean isLatchsky;

    @RequestParam("hl") public String hl;
    @RequestParam("hl_list") public final ArrayList<String> hlList;

    @RequestParam("dlc") public String dlc;
    @RequestParam("cnt") public Integer cnt;
    @RequestParam("gnt") public Integer gnt;
    @RequestParam("pt") public Integer pt;

    @RequestParam("eid") public String eid;

    @RequestParam("support_transparent_background") public Boolean supportTransparentBackground;

    @RequestParam("session_id") public String sessionId;
    @RequestParam("ad_unit_quality_signals") public AdUnitQualityData adUnitQualitySignals;

    /**
     * Not created by the constructor, so it is null until assigned.
     */
    @RequestParam("extras") public Bundle extras;

    @RequestParam("native_version") public Integer nativeVersion;
    @RequestParam("native_templates") public List<String> nativeTemplates;
    @RequestParam("native_custom_templates") public List<String> nativeCustomTemplates;
    @RequestParam("enable_native_media_orientation") public Boolean enableNativeMediaOrientation;
    @RequestParam("native_media_orientation") public String nativeMediaOrientation;
    @RequestParam("use_custom_mute") public Boolean useCustomMute;
    @RequestParam("sccg_dir") public Integer sccgDir;
    @RequestParam("sccg_tap") public Boolean sccgTap;
    @RequestParam("video") public VideoOptions video;
    @RequestParam("disable_image_loading") public Boolean disableImageLoading;
    @RequestParam("preferred_ad_choices_position") public Integer preferredAdChoicesPosition;
    @RequestParam("nrwv") public Integer nrwv;
    @RequestParam("topics") public String topics;
    @RequestParam("atps") public Integer atps;
    @RequestParam("aos") public int aos;
    @RequestParam("ibrr") public Boolean ibrr;
    @RequestParam("iconad") public Boolean iconad;
    @RequestParam("iconad_placement") public Integer iconadPlacement;
    @RequestParam("correlation_id") public String correlationId;
    @RequestParam("uses_media_view") public Boolean usesMediaView;
    @RequestParam("ins_pn") public String insPn;
    @RequestParam("ini_pn") public String iniPn;
    @RequestParam("signal_type") public String signalType;
    @RequestParam("scar") public Boolean scar;
    @RequestParam("ppt_p13n") public Integer pptP13n;
    @RequestParam("lft") public Integer lft;
    @RequestParam("p_signals") public Map<String, String> pSignals;
    @RequestParam("is_sdk_preload") public Boolean isSdkPreload;
    @RequestParam("dspct") public Integer dspct;

    @RequestParam("l_signals") public AdSignals lSignals;
    @RequestParam("parent_ad_config") public ParentAdConfig parentAdConfig;
    @RequestParam("m_state") public Map<String, String> mState;
    @RequestParam("max_num_ads") public Integer maxNumAds;
    @RequestParam("csrb_output") public CsrbOutput csrbOutput;
    @RequestParam("parent_common_config") public ParentCommonConfig parentCommonConfig;

    /**
     * Every final field except isNonagon gets a newly built object here, which Java requires
     * before the constructor ends. The defaults for packageName, javascript, slotName and
     * mediationState are empty strings rather than null, so readers need no null check until a
     * caller overwrites them.
     */
    public AdRequestParams() {
        ArrayList<AdSize> validAdSizes = new ArrayList<>();
        ArrayList<String> adTypes = new ArrayList<>();
        LinkedHashMap<String, AdapterData> linkedHashMap = new LinkedHashMap<>();
        ArrayList<String> androidPermissions = new ArrayList<>();
        PiiData piiData = new PiiData(0);
        DeviceInfo deviceInfo = new DeviceInfo(0);
        Bundle bundle = new Bundle();
        SdkEnvironment sdkEnvironment = new SdkEnvironment(0);
        ArrayList<String> hlList = new ArrayList<>();

        this.isDecagon = true;
        this.isNonagon = false;
        this.packageName = "";
        this.javascript = "";
        this.adId = "0";
        this.slotName = "";
        this.mediationState = "";
        this.validAdSizes = validAdSizes;
        this.adTypes = adTypes;
        // A LinkedHashMap, so adapter entries keep the order in which they are put.
        this.installedAdapterData = linkedHashMap;
        this.androidPermissions = androidPermissions;
        this.pii = piiData;
        this.device = deviceInfo;
        this.sharedPreferences = bundle;
        this.sdkEnv = sdkEnvironment;
        this.hlList = hlList;
    }

    /**
     * Sets s2sRr to 1; calling it again changes nothing further.
     */
    public final void enableS2sRequests() {
        this.s2sRr = 1;
    }

    /**
     * Replaces the private start time; passing null clears it back to its initial state.
     */
    public final void setTrackingStartTime(Long l) {
        this.trackingStartTime = l;
    }

    /**
     * Declared after the methods but still assigned in the constructor, as its final modifier
     * requires.
     */
    @RequestParam("installed_adapter_data")
    public final Map<String, AdapterData> installedAdapterData;

    @RequestParam("app_switched")
    public Boolean appSwitched;
}
