/*
 * Thin subclass that passes its forwarder storage straight to the po0 superclass constructor.
 */
package unnamed;

public final class AdWrapper extends ads_mobile_sdk.po0 {

  public AdWrapper(ads_mobile_sdk.ro0 keyForwarderStorage) {
    super(keyForwarderStorage);
  }
}
