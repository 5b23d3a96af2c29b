/*
 * Carries a string key and an int value and writes them into a Parcel as one headered record with
 * fields numbered 1 and 2; CREATOR rebuilds instances from that record.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class KeyValueParcel extends ParcelableBase {

    public static final Parcelable.Creator<KeyValueParcel> CREATOR = new ParcelCreator(25);

    public final String key;
    public final int value;

    public KeyValueParcel(String key, int value) {
        this.key = key;
        this.value = value;
    }

    @Override 
    public final void writeToParcel(Parcel dest, int flags) {
        // The returned header position is passed to finishHeader, which closes the record after
        // both fields are written.
        int header = ParcelWriter.beginHeader(dest, 20293);
        ParcelWriter.writeString(dest, 1, this.key);
        ParcelWriter.writeHeader(dest, 2, 4);
        dest.writeInt(this.value);
        ParcelWriter.finishHeader(dest, header);
    }
}
