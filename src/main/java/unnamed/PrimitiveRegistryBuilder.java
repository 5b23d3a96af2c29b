/*
 * Builds a PrimitiveRegistry from two maps kept in step: register stores each enum-value pair in
 * both directions. The copying constructor starts from a PrimitiveMapSource, while the empty one
 * leaves both maps null, so any call before they are set throws NullPointerException.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;

public final class PrimitiveRegistryBuilder {
    public HashMap enumToValue;
    public HashMap valueToEnum;

    public PrimitiveRegistryBuilder() {
    }

    public PrimitiveRegistryBuilder(PrimitiveMapSource primitiveMapSource) {
        this.enumToValue = new HashMap(primitiveMapSource.enumToValue);
        this.valueToEnum = new HashMap(primitiveMapSource.valueToEnum);
    }

    /**
     * Picks the key class from kind: 0 gives BooleanWrapper, 1 AesCmac, 2 CharWrapper, 3
     * ShortWrapper, and any other value, such as 7, IntegerWrapper. A repeat is ignored only when
     * the stored and new wrappers are equal both ways; otherwise a security error is raised.
     */
    public void addPrimitiveWrapper(PrimitiveWrapper primitiveEnum) {
        HashMap hashMap = this.valueToEnum;
        Class cls;
        int i = primitiveEnum.kind;
        if (i == 0) {
            cls = BooleanWrapper.class;
        } else if (i != 1) {
            if (i == 2) {
                cls = CharWrapper.class;
            } else if (i != 3) {
                cls = IntegerWrapper.class;
            } else {
                cls = ShortWrapper.class;
            }
        } else {
            cls = AesCmac.class;
        }

        if (hashMap.containsKey(cls)) {
            PrimitiveWrapper primitiveEnum2 = (PrimitiveWrapper) hashMap.get(cls);
            if (!primitiveEnum2.equals(primitiveEnum) || !primitiveEnum.equals(primitiveEnum2)) {
                KeyProtoSerializer.throwSecurityError(cls, "Attempt to register non-equal PrimitiveWrapper object or input class object for already existing object of type");
                return;
            }
            return;
        }
        hashMap.put(cls, primitiveEnum);
    }

    public void register(Enum enumR, Object obj) {
        this.enumToValue.put(enumR, obj);
        this.valueToEnum.put(obj, enumR);
    }

    public PrimitiveRegistry build() {
        // These are views, not copies, so later register calls on this builder show through in the
        // built registry.
        return new PrimitiveRegistry(Collections.unmodifiableMap(this.enumToValue), Collections.unmodifiableMap(this.valueToEnum));
    }
}
