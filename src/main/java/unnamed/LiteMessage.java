/*
 * Protobuf-lite style message with one shared default instance, which is registered with the base
 * class when the class loads; dynamicMethod answers the base class's numbered requests.
 */
package unnamed;

public final class LiteMessage extends GeneratedMessageBase {

  private int bits;

  private MessageConfig config_;

  private MessageMetadata metadata_;

  @Override
  public final Object dynamicMethod(int method) {
    // Cases are shifted by one: method 4 builds a new instance, 5 a reference to the default, 6
    // the default itself, 1 returns 1 and 3 the schema info; any other number, such as 2 or 7,
    // ends at the throw.
    switch (method - 1) {
      case 3:
        {
          return new LiteMessage();
        }
      case 4:
        {
          return new DefaultInstanceReference(DEFAULT_INSTANCE);
        }
      case 5:
        {
          return DEFAULT_INSTANCE;
        }
      case 0:
        {
          return (byte) 1;
        }
      case 2:
        {
          final Object[] objects =
              new Object[] {
                "",
                "",
                "",
              };
          return new MessageSchemaInfo(DEFAULT_INSTANCE, "", objects);
        }
    }
    throw null;
  }

  /**
   * Created and registered in the static block, so every caller of dynamicMethod shares this one
   * object.
   */
  private static final LiteMessage DEFAULT_INSTANCE;

  static {
    LiteMessage defaultInstance = new LiteMessage();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageBase.registerDefaultInstance(
        LiteMessage.class, defaultInstance);
  }
}
