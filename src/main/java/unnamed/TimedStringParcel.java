/*
 * Holds a string, a long time value and an int code, and writes them to a Parcel as one tagged
 * object with field ids 1, 2 and 3.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class TimedStringParcel extends ParcelableBase {
    public final String text;

    public final long time;

    public final int code;

    public static final Parcelable.Creator<TimedStringParcel> CREATOR =
            new FlagOverrideCreator(10);

    /**
     * Takes the fields in the order code, time, text, the reverse of the order they are written.
     */
    public TimedStringParcel(int code, long time, String text) {
        this.text = text;
        this.time = time;
        this.code = code;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // Each field is written with its id and, for primitives, its size in bytes.
        int beginWrite = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.text);
        ParcelWriter.writeHeader(parcel, 2, 8);
        parcel.writeLong(this.time);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.code);
        // Closes the object opened by beginObjectHeader, so every field write must stay between
        // these two calls.
        ParcelWriter.finishObjectHeader(parcel, beginWrite);
    }
}
