/*
 * Creates a KeyPrimitive from key input, reporting failure as GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface KeyPrimitiveFactory {
    public KeyPrimitive getPrimitive(KeyInput keyInput) throws GeneralSecurityException;
}
