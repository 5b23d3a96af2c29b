/*
 * Base for view saved state that chains to a parent's state, using EMPTY_STATE as the non-null
 * marker for "no parent state". The Parcel constructor and writeToParcel round-trip superState.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class SavedStateBase implements Parcelable {
    public static final EmptyState EMPTY_STATE = new EmptyState();
    public static final Parcelable.Creator<SavedStateBase> CREATOR = new StateCreator(0);
    public final Parcelable superState;

    public SavedStateBase() {
        this.superState = null;
    }

    public SavedStateBase(Parcel source, ClassLoader classLoader) {
        Parcelable superState = source.readParcelable(classLoader);
        // A null read from the parcel becomes EMPTY_STATE, so an unparceled state never holds
        // null.
        this.superState = superState == null ? EMPTY_STATE : superState;
    }

    public SavedStateBase(Parcelable superState) {
        // Null is refused. EMPTY_STATE means no parent and is stored as null, so it is written out
        // as null and read back as EMPTY_STATE.
        if (superState == null) {
            ExceptionHelper.fail("superState must not be null");
            throw null;
        }
        this.superState = superState == EMPTY_STATE ? null : superState;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.superState, flags);
    }
}
