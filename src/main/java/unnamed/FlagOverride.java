/*
 * Immutable record of an override for one named flag in a package, made of a value plus an enabled
 * switch. equals compares all four fields, and toString builds its text through appendTo.
 * writeToParcel stores the fields under ids 2 to 5 between a begin and an end header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class FlagOverride extends ParcelableBase {
    public static final Parcelable.Creator<FlagOverride> CREATOR = new FlagOverrideCreator(4);
    public final String flagName;
    public final boolean enabled;
    public final String packageName;
    public final FlagValue value;

    /**
     * Arguments come in the order package, flag name, value, enabled, which differs from the field
     * declaration order.
     */
    public FlagOverride(String str, String str2, FlagValue flagValue, boolean z) {
        this.packageName = str;
        this.flagName = str2;
        this.value = flagValue;
        this.enabled = z;
    }

    public final void appendTo(StringBuilder sb) {
        sb.append("FlagOverride(");
        sb.append(this.packageName);
        sb.append(", ");
        sb.append(this.flagName);
        sb.append(", ");
        // appendTo dereferences value, so a null value makes toString throw.
        this.value.appendTo(sb);
        sb.append(", ");
        sb.append(this.enabled);
        sb.append(")");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FlagOverride)) {
            return false;
        }
        FlagOverride flagOverride = (FlagOverride) obj;
        return ObjectUtils.equal(this.packageName, flagOverride.packageName) && ObjectUtils.equal(this.flagName, flagOverride.flagName) && ObjectUtils.equal(this.value, flagOverride.value) && this.enabled == flagOverride.enabled;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        appendTo(sb);
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginHeader = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 2, this.packageName);
        ParcelWriter.writeString(parcel, 3, this.flagName);
        ParcelWriter.writeParcelable(parcel, 4, this.value, i);
        // The boolean has no helper call: a field header for id 5 is written first, then the flag
        // as int 1 or 0.
        ParcelWriter.writeFieldHeader(parcel, 5, 4);
        parcel.writeInt(this.enabled ? 1 : 0);
        ParcelWriter.endHeader(parcel, beginHeader);
    }
}
