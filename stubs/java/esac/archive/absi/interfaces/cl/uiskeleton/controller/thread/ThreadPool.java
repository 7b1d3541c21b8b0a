/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: the thread pool of the UI.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.controller.thread;

import esac.archive.absi.interfaces.common.model.actions.ArchiveThreadPool;

/**
 * The pool the UI runs its workers on, five threads.
 */
public class ThreadPool extends ArchiveThreadPool {

	private static final ThreadPool INSTANCE = new ThreadPool();

	private ThreadPool() {
		super(5);
	}

	public static ThreadPool getInstance() {
		return INSTANCE;
	}
}
