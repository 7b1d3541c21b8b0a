/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: a pool of worker threads.
 */
package esac.archive.absi.interfaces.common.model.actions;

import esac.archive.absi.interfaces.common.model.exceptions.UnavailableThreadsException;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A fixed number of daemon threads. A task is handed straight to a free thread, never queued: when every thread
 * is busy, assign throws UnavailableThreadsException.
 */
public class ArchiveThreadPool {

	private ThreadPoolExecutor executor;

	/**
	 * @param threads the number of threads, at least one.
	 */
	public ArchiveThreadPool(int threads) {
		int size = Math.max(1, threads);
		executor = new ThreadPoolExecutor(size, size, 60L, TimeUnit.SECONDS, new SynchronousQueue(),
				new ThreadFactory() {
					private int count = 0;

					public synchronized Thread newThread(Runnable r) {
						Thread thread = new Thread(r, "archive-pool-" + (++count));
						thread.setDaemon(true);
						return thread;
					}
				});
		executor.allowCoreThreadTimeOut(true);
	}

	/**
	 * Runs the task on a free thread of the pool.
	 * @throws UnavailableThreadsException if no thread is free.
	 */
	public void assign(Runnable task) throws UnavailableThreadsException {
		try {
			executor.execute(task);
		} catch (RejectedExecutionException e) {
			throw new UnavailableThreadsException("No thread of the pool is free");
		}
	}
}
