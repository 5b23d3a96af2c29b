/*
 * Parcelable record of a nested parcelable header, two flags, a priority and two int arrays,
 * written as numbered fields inside an object header; CREATOR builds instances from parcels.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SafeParcelRecord extends ParcelableBase {
    public static final Parcelable.Creator<SafeParcelRecord> CREATOR = new FlagOverrideCreator(8);
    public final EmbeddedParcel header;
    public final boolean enabled;
    public final boolean visible;
    public final int[] offsets;
    public final int priority;
    public final int[] extras;

    public SafeParcelRecord(EmbeddedParcel header, boolean enabled, boolean visible, int[] offsets, int priority, int[] extras) {
        this.header = header;
        this.enabled = enabled;
        this.visible = visible;
        this.offsets = offsets;
        this.priority = priority;
        this.extras = extras;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The returned position is kept so that finishObjectHeader can close the object that
        // begins here.
        int headerPosition = ParcelWriter.beginObjectHeader(dest, 20293);
        ParcelWriter.writeParcelable(dest, 1, this.header, flags);
        // Each scalar gets an explicit field header with its id and a 4-byte size before the int,
        // and booleans go out as 1 or 0. Field ids 1 to 6 follow declaration order and define the
        // written format, so renumbering them changes it.
        ParcelWriter.writeHeader(dest, 2, 4);
        dest.writeInt(this.enabled ? 1 : 0);
        ParcelWriter.writeHeader(dest, 3, 4);
        dest.writeInt(this.visible ? 1 : 0);
        ParcelWriter.writeIntArray(dest, 4, this.offsets);
        ParcelWriter.writeHeader(dest, 5, 4);
        dest.writeInt(this.priority);
        ParcelWriter.writeIntArray(dest, 6, this.extras);
        ParcelWriter.finishObjectHeader(dest, headerPosition);
    }
}
