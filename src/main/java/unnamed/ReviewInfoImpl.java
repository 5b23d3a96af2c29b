/*
 * Value pairing a PendingIntent with a no-op flag, with equality, hashing and text all built from
 * both fields.
 */
package unnamed;

import android.app.PendingIntent;

public final class ReviewInfoImpl extends ReviewInfoBase {
    public final PendingIntent pendingIntent;
    public final boolean isNoOp;

    public ReviewInfoImpl(PendingIntent pendingIntent, boolean z) {
        // A null pendingIntent is refused, so equals and hashCode can dereference it later without
        // checks.
        if (pendingIntent != null) {
            this.pendingIntent = pendingIntent;
            this.isNoOp = z;
        } else {
            Assertions.throwNull("Null pendingIntent");
            throw null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ReviewInfoBase) {
            ReviewInfoImpl other = (ReviewInfoImpl) ((ReviewInfoBase) obj);
            if (this.pendingIntent.equals(other.pendingIntent) && this.isNoOp == other.isNoOp) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The flag contributes 1231 when true and 1237 when false, the values Boolean.hashCode
        // uses, and 1000003 spreads the intent's hash before they are combined.
        return ((this.pendingIntent.hashCode() ^ 1000003) * 1000003) ^ (true != this.isNoOp ? 1237 : 1231);
    }

    @Override
    public final String toString() {
        return MessageUtils.appendAndClose(StringConcat.builderOf("ReviewInfo{pendingIntent=", this.pendingIntent.toString(), ", isNoOp="), this.isNoOp, "}");
    }
}
