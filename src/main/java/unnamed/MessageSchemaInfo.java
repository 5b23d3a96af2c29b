/*
 * Holds a schema message, its info string and objects, and decodes a flags value from the start of
 * the string.
 */
package unnamed;

public final class MessageSchemaInfo {
    public final int flags;
    public final String info;
    public final Object[] objects;
    public final ProtoMessage schema;

    public MessageSchemaInfo(ProtoMessage message, String str, Object[] objects) {
        this.schema = message;
        this.info = str;
        this.objects = objects;
        // The flags are encoded as a variable-length sequence of 13-bit chunks.
        char first = str.charAt(0);
        if (first < 55296) {
            this.flags = first;
            return;
        }
        // Characters from 55296 up carry 13 bits each, low bits first, and the first character
        // below 55296 ends the value. Example: 0xD801 then 5 gives 6145 | (5 << 13) = 47105.
        int i = first & 8191;
        int i2 = 1;
        int i3 = 13;
        while (true) {
            int i4 = i2 + 1;
            char next = str.charAt(i2);
            if (next < 55296) {
                this.flags = i | (next << i3);
                return;
            } else {
                i |= (next & 8191) << i3;
                i3 += 13;
                i2 = i4;
            }
        }
    }
}
