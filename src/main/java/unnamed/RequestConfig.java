/*
 * Immutable request settings: a configuration provider, a request type, shift and match options,
 * and a status constant derived from the type's ordinal at construction. getUpdatedConfig returns
 * the stored provider, first calling FeatureFlags.instance.get() when the options' variant is 21.
 */
package unnamed;

public final class RequestConfig {
  public static final KeyProtoSerializer DEFAULT_ORDER = new KeyProtoSerializer(22);

  public final ViewBase configurationProvider;

  public final RequestType type;

  /**
   * Derived from type in the constructor rather than passed in.
   */
  public final PlayCoreLogger status;

  public final int defaultRelativeShift;

  public final boolean exactMatch;

  public final boolean hintAffinity;

  public final KeyProtoSerializer relativeShiftOptions;

  public RequestConfig(
      ViewBase configProvider,
      RequestType type,
      int defaultRelativeShift,
      boolean exactMatch,
      boolean hintAffinity,
      KeyProtoSerializer relativeShiftOptions) {
    this.configurationProvider = configProvider;
    this.type = type;
    int ordinal = type.ordinal();
    // Ordinal 1 maps to ENABLED, ordinal 3 to DESTROYED, every other type to DISABLED.
    status = ordinal != 1
        ? ordinal != 3 ? PlayCoreLogger.DISABLED : PlayCoreLogger.DESTROYED
        : PlayCoreLogger.ENABLED;
    this.defaultRelativeShift = defaultRelativeShift;
    this.exactMatch = exactMatch;
    this.hintAffinity = hintAffinity;
    this.relativeShiftOptions = relativeShiftOptions;
  }

  public final ViewBase getUpdatedConfig() {
    switch (relativeShiftOptions.variant) {
      case 21:
        {
          FeatureFlags.instance.get();
          break;
        }
      default:
        break;
    }
    return configurationProvider;
  }
}
