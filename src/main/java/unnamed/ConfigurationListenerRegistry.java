package unnamed;

/**
 * Listeners are added and removed by instance, so keep the instance to remove it later.
 */
public interface ConfigurationListenerRegistry {

    void addOnConfigurationChangedListener(ConfigurationConsumer listener);

    void removeOnConfigurationChangedListener(ConfigurationConsumer listener);
}
