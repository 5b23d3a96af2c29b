/*
 * Turns a finished API task into an invocation telemetry record and posts it to the connection
 * manager's handler. The constructor captures the request id, the client key and two timing
 * values. onComplete checks the manager and the root configuration, then looks up the live
 * connection, and for a GmsServiceClient it derives status and error codes plus optional timing.
 * Once the client is connected, getEligibleConfig acts as the per-method filter, and a null result
 * stops logging. Batch version, period and size come from the root or per-method configuration, or
 * from fixed defaults.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

import com.google.android.gms.common.api.Status;

public final class TelemetryCompleteListener implements TaskCompleteListener {

    public final ApiConnectionManager manager;
    public final int requestId;
    public final ApiClientKey apiKey;
    public final long durationMillis;
    public final long startMillis;

    public TelemetryCompleteListener(ApiConnectionManager manager, int requestId, ApiClientKey apiKey, long durationMillis, long startMillis) {
        this.manager = manager;
        this.requestId = requestId;
        this.apiKey = apiKey;
        this.durationMillis = durationMillis;
        this.startMillis = startMillis;
    }

    // With an include list the key must be listed; otherwise it must not be in the exclude list.
    public static SafeParcelRecord getEligibleConfig(ApiConnection connection, GmsServiceClient client, int i) {
        // A disabled or missing configuration always yields null. For example, offsets {3, 7} with
        // i = 7 marks the call eligible, and it is returned only if the connection's
        // invocationCount is below priority, such as 2 < 5.
        SafeParcelRecord telemetryConfiguration = client.getTelemetryConfiguration();
        boolean eligible = false;
        if (telemetryConfiguration != null && telemetryConfiguration.enabled) {
            int[] offsets = telemetryConfiguration.offsets;
            if (offsets != null) {
                int length = offsets.length;
                int index = 0;
                while (true) {
                    if (index >= length) {
                        break;
                    } else if (offsets[index] == i) {
                        eligible = true;
                        break;
                    } else {
                        index++;
                    }
                }
            } else {
                int[] extras = telemetryConfiguration.extras;
                eligible = true;
                if (extras != null) {
                    int length = extras.length;
                    for (int index = 0; index < length; index++) {
                        if (extras[index] == i) {
                            eligible = false;
                            break;
                        }
                    }
                }
            }
            if (eligible && connection.invocationCount < telemetryConfiguration.priority) {
                return telemetryConfiguration;
            }
        }
        return null;
    }

    @Override
    public final void onComplete(TaskHandle task) {
        MultiRoleHolder multiRoleHolder;
        // Nothing is recorded unless the manager allows telemetry logging.
        if (this.manager.canLogTelemetry()) {
            multiRoleHolder = MultiRoleHolder.getInstance();
            TelemetryRootConfig rootConfig = (TelemetryRootConfig) multiRoleHolder.target;
            // A missing root configuration still allows logging, and the defaults below then
            // apply.
            if (rootConfig == null || rootConfig.invocationLoggingEnabled) {
                ApiConnectionManager manager = this.manager;
                ApiClientKey apiKey = this.apiKey;
                ApiConnection connection = (ApiConnection) manager.connections.get(apiKey);
                // These defaults (batch size 100, period 5000 ms, version 0) apply when there is
                // no root configuration.
                int maxBatchSize = 100;
                if (connection != null) {
                    ServiceClient serviceClient = connection.client;
                    if (serviceClient instanceof GmsServiceClient) {
                        GmsServiceClient client = (GmsServiceClient) serviceClient;
                        long start = this.durationMillis;
                        // Timing is logged only for a positive durationMillis.
                        boolean logTiming = start > 0;
                        int gCoreServiceId = client.getGCoreServiceId();
                        int version = 0;
                        int batchPeriodMillis = 5000;
                        if (rootConfig != null) {
                            boolean timing = logTiming & rootConfig.timingLoggingEnabled;
                            int period = rootConfig.batchPeriodMillis;
                            int batchSize = rootConfig.maxBatchSize;
                            version = rootConfig.version;
                            // For a connected client, the per-method configuration overrides
                            // timing and batch size but keeps the root period and version, and a
                            // null configuration vetoes the record entirely.
                            if (client.hasConnectionInfo() && !client.isConnecting()) {
                                SafeParcelRecord eligibleConfig = getEligibleConfig(connection, client, this.requestId);
                                if (eligibleConfig == null) {
                                    return;
                                }
                                // Here timing depends on the per-method visible flag rather than
                                // the root timing flag.
                                timing = eligibleConfig.visible && this.durationMillis > 0;
                                batchSize = eligibleConfig.priority;
                            }
                            logTiming = timing;
                            maxBatchSize = batchSize;
                            batchPeriodMillis = period;
                        }
                        int statusCode;
                        int errorCode = -1;
                        // Status mapping: success gives 0/0, cancellation gives 100, a
                        // ServiceApiException supplies its status code and, if one is present, its
                        // outcome's error code, and any other error gives 101. errorCode stays -1
                        // in every case except success and an outcome being present.
                        if (task.isSuccessful()) {
                            statusCode = 0;
                            errorCode = 0;
                        } else if (((TaskHandleImpl) task).canceled) {
                            statusCode = 100;
                        } else {
                            Exception exception = task.getError();
                            if (exception instanceof ServiceApiException) {
                                Status status = ((ServiceApiException) exception).status;
                                statusCode = status.f;
                                ConnectionOutcome outcome = status.i;
                                if (outcome != null) {
                                    errorCode = outcome.errorCode;
                                }
                            } else {
                                statusCode = 101;
                            }
                        }
                        // Without timing, the record carries elapsed -1 and zero for both time
                        // fields.
                        int elapsed = -1;
                        long startTime = 0;
                        long now = 0;
                        if (logTiming) {
                            startTime = this.durationMillis;
                            // The difference in milliseconds from startMillis on the
                            // elapsedRealtime clock is narrowed to int.
                            elapsed = (int) (SystemClock.elapsedRealtime() - this.startMillis);
                            now = System.currentTimeMillis();
                        }
                        InvocationRecord record = new InvocationRecord(this.requestId, statusCode, errorCode, startTime, now, null, null, gCoreServiceId, elapsed);
                        TelemetryBatchEntry entry = new TelemetryBatchEntry(record, version, batchPeriodMillis, maxBatchSize);
                        Handler handler = manager.handler;
                        // Posting as message 18 hands the entry to the manager's handler, so it is
                        // processed on that handler's thread rather than inside this callback.
                        handler.sendMessage(handler.obtainMessage(18, entry));
                    }
                }
            }
        }
    }
}
