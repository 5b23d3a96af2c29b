package unnamed;

import java.util.Map;

/**
 * Passes the map unchanged to the superclass and adds no members.
 */
public final class MapBackedWrapper extends ads_mobile_sdk.kc1 {
    /**
     * Instantiates a new Map backed wrapper.
     *
     * @param map the map
     */
    public MapBackedWrapper(Map map) {
        super(map);
    }
}
