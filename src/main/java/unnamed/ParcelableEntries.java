/*
 * Writes a code and a list into a parcel: it opens an object header, writes field 1 with a 4-byte
 * header followed by the int, writes field 2 as the list, then finishes the header opened at
 * start. Reading back goes through the shared ParcelCreator built with 7.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class ParcelableEntries extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableEntries> CREATOR = new ParcelCreator(7);
    public final int code;
    public List entries;

    public ParcelableEntries(int code, List entries) {
        this.code = code;
        this.entries = entries;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.code);
        ParcelWriter.writeList(parcel, 2, this.entries);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
