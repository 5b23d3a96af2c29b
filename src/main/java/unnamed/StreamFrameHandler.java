/*
 * Frame handler that refreshes the peer settings' impl when it is built. It ignores later settings
 * frames and passes data frames unchanged to BaseFrameHandler.
 */
package unnamed;

public class StreamFrameHandler extends BaseFrameHandler {
    public StreamFrameHandler(ConnectionSettings peerSettings) {
        super(peerSettings);
        peerSettings.impl.refresh();
    }

    @Override
    public void onSettings(ConnectionSettings peerSettings) {
    }

    @Override
    public void onData(int streamId, DataBuffer data) {
        super.onData(streamId, data);
    }

    public StreamFrameHandler() {
    }
}
