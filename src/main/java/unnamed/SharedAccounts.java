/*
 * Holds a single constant Account built from fixed name and type strings.
 */
package unnamed;

import android.accounts.Account;

public abstract class SharedAccounts {
    public static final Account DEFAULT_ACCOUNT = new Account("shared", "mobstore");
}
