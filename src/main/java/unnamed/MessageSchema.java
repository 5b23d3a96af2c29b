/*
 * Operations one schema offers on message objects: checking initialization, freezing, merging
 * another message in, comparing schemas, measuring size, and reading from an ObjectAdapter or from
 * a byte range.
 */
package unnamed;

public interface MessageSchema {
    MessageInstance getSchema();

    boolean isInitialized(Object message);

    void makeImmutable(Object message);

    void mergeFrom(Object message, Object other);

    boolean hasSameSchema(MessageInstance first, MessageInstance second);

    int sizeOf(MessageInstance message);

    void readFrom(Object message, ObjectAdapter input) throws MessageReadException;

    int computeSize(SizedMessage message);

    void parseFrom(Object message, byte[] data, int offset, int limit, ParseRegisters registers) throws InvalidMessageDataException;
}
