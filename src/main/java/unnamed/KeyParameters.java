/*
 * Immutable holder of curve parameters, a modulus, a point encoding and an integer, each exposed
 * through a getter from the base class.
 */
package unnamed;

import java.math.BigInteger;

public final class KeyParameters extends KeyParametersBase {

  public final CurveParameters parameters;
  public final BigInteger modulus;
  public final RenderState encoding;
  public final Integer keySize;

  public KeyParameters(
      CurveParameters parameters,
      BigInteger modulus,
      RenderState encoding,
      Integer keySize) {
    this.parameters = parameters;
    this.modulus = modulus;
    this.encoding = encoding;
    this.keySize = keySize;
  }

  @Override
  public final RenderState getPointFormat() {
    return encoding;
  }

  /**
   * Returns the keySize field, so the last constructor argument is what callers read as the
   * cofactor.
   */
  @Override
  public final Integer getCofactor() {
    return keySize;
  }

  @Override
  public final KeyPrimitive getCurveParams() {
    return parameters;
  }

}
