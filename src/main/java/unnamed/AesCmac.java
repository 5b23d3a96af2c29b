/*
 * Creates an AES-CMAC object only after several checks pass in order: a mode gate, a probe that
 * the given provider offers the "AESCMAC" Mac, parameter validation and wrapping the key bytes as
 * an AES key. Any exception thrown on the way reaches the caller unchecked.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class AesCmac {

  public static AesCmac createAesCmac(AesCmacParams params, Provider jceProvider) {
    try {
      AesCmac mac = new AesCmac();
      // When the gate rejects mode 1, the failure is reported and null is returned rather than an
      // exception thrown.
      if (!MessageUtils.isAllowed(1)) {
        ErrorReporter.fail("Cannot use AES-CMAC in FIPS-mode.");
        return null;
      }
      try {
        // Only checks that the provider supports the algorithm; the returned instance is not kept.
        Mac.getInstance("AESCMAC", jceProvider);
      } catch (NoSuchAlgorithmException ex) {
        throw new GeneralSecurityException("AES-CMAC not available.", ex);
      }
      params.validator.validate();
      new SecretKeySpec(((RenderState) params.keyHolder.key).getBytes(), "AES");
      return mac;
    } catch (Throwable thrown) {
      // Lets checked exceptions such as GeneralSecurityException escape a method that declares
      // none.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
