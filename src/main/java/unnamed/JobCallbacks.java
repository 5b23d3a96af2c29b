/*
 * Callbacks that claim job ids and handle intents or JobScheduler jobs.
 */
package unnamed;

import android.app.job.JobParameters;
import android.content.Intent;

public interface JobCallbacks {
    boolean acceptsJobId(int i);

    void handleIntent(Intent intent);

    void handleJob(JobParameters jobParameters);
}
