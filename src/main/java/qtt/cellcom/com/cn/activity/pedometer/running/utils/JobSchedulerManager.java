/*
 * Hands out one shared instance, built from the application context on the first call, that
 * schedules a periodic job run by AliveJobService. The job does no work of its own; each run only
 * makes the system start the app's process.
 */
package qtt.cellcom.com.cn.activity.pedometer.running.utils;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

/**
 * 跑步时用JobScheduler定时唤起应用进程（保活）
 */
public class JobSchedulerManager {

	private static final int JOB_ID = 1;
	private static JobSchedulerManager instance;

	private final Context context;
	private final JobScheduler jobScheduler;

	private JobSchedulerManager(Context context) {
		this.context = context.getApplicationContext();
		this.jobScheduler = (JobScheduler) this.context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
	}

	/**
	 * Synchronized so two threads cannot build two instances; the context given on later calls is
	 * ignored.
	 */
	public static synchronized JobSchedulerManager getJobSchedulerInstance(Context context) {
		if (instance == null) {
			instance = new JobSchedulerManager(context);
		}
		return instance;
	}

	/** 每15分钟（系统允许的最短周期）执行一次，重启后仍保留 */
	public void startJobScheduler() {
		if (jobScheduler == null) {
			return;
		}
		// A job already pending under JOB_ID is left alone, so repeated calls do not reset its
		// schedule.
		if (jobScheduler.getPendingJob(JOB_ID) != null) {
			return;
		}
		JobInfo info = new JobInfo.Builder(JOB_ID, new ComponentName(context, AliveJobService.class))
				.setPeriodic(JobInfo.getMinPeriodMillis())
				.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
				.build();
		jobScheduler.schedule(info);
	}

	/** 定时任务：被调度时进程即被唤起，无需额外工作 */
	public static class AliveJobService extends JobService {

		@Override
		public boolean onStartJob(JobParameters params) {
			// Returning false tells the system no work continues, so each run ends at once.
			return false;
		}

		@Override
		public boolean onStopJob(JobParameters params) {
			return false;
		}
	}
}
