/*
 * Holds one shared ue1 constant, built once when the class loads.
 */
package unnamed;

public abstract class DescriptorHolder {
    public static final ads_mobile_sdk.ue1 DESCRIPTOR = new ads_mobile_sdk.ue1(ads_mobile_sdk.dd3.STRING, ads_mobile_sdk.dd3.MESSAGE, ads_mobile_sdk.z6.p());
}
