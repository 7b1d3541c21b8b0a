/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: a task that works off the
 * event thread and shows its outcome on it.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.controller.thread;

import java.awt.Component;
import java.awt.Cursor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * A task run by a thread pool. run() calls, in this order: activateProgressBar(true) and init() on the event
 * thread; work() on the calling thread; then on the event thread showError(e) if work() failed, or else update(),
 * both skipped once the task is interrupted; and always finish() and activateProgressBar(false).
 */
public abstract class SwingWorker implements Runnable {

	private volatile boolean interrupted = false;

	private volatile Thread thread = null;

	/**
	 * Prepares the UI for the work; runs on the event thread.
	 */
	public abstract void init();

	/**
	 * Brings the UI back after the work, whatever its outcome; runs on the event thread.
	 */
	public abstract void finish();

	/**
	 * The work itself; runs off the event thread.
	 */
	public abstract void work() throws Exception;

	/**
	 * Shows the outcome of the work; runs on the event thread.
	 */
	public abstract void update();

	/**
	 * Shows the error work() ended with; runs on the event thread.
	 */
	public abstract void showError(Exception e);

	/**
	 * Shows or hides a progress bar while the task runs. Does nothing unless overridden.
	 */
	public void activateProgressBar(boolean activate) {
	}

	/**
	 * Enables and disables components and sets the wait cursor on busy. Any argument may be null.
	 */
	public void defaultInit(Component[] toEnable, Component[] toDisable, Component busy) {
		setEnabled(toEnable, true);
		setEnabled(toDisable, false);
		if (busy != null) {
			busy.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
	}

	/**
	 * Enables and disables components and sets the default cursor back on busy. Any argument may be null.
	 */
	public void defaultFinish(Component[] toEnable, Component[] toDisable, Component busy) {
		setEnabled(toEnable, true);
		setEnabled(toDisable, false);
		if (busy != null) {
			busy.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Interrupts the task: its thread is interrupted and update() or showError() will not be called.
	 */
	public void interrupt() {
		interrupted = true;
		Thread worker = thread;
		if (worker != null) {
			worker.interrupt();
		}
	}

	public boolean workInterrupted() {
		return interrupted;
	}

	public void run() {
		Exception error = null;
		try {
			onEventThread(new Runnable() {
				public void run() {
					activateProgressBar(true);
					init();
				}
			});
		} catch (Exception e) {
			error = e;
		}
		if (error == null && !interrupted) {
			thread = Thread.currentThread();
			try {
				work();
			} catch (Exception e) {
				error = e;
			} finally {
				thread = null;
				// a pending interrupt must not reach the next task of this thread
				Thread.interrupted();
			}
		}
		final Exception result = error;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					if (!interrupted) {
						if (result != null) {
							showError(result);
						} else {
							update();
						}
					}
				} finally {
					finish();
					activateProgressBar(false);
				}
			}
		});
	}

	/**
	 * Runs r on the event thread and waits for it. An exception thrown by r is thrown here.
	 */
	private void onEventThread(Runnable r) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (InvocationTargetException e) {
			throw (e.getCause() instanceof Exception) ? (Exception) e.getCause() : e;
		}
	}

	private void setEnabled(Component[] components, boolean enabled) {
		if (components == null) {
			return;
		}
		for (int i = 0; i < components.length; i++) {
			if (components[i] != null) {
				components[i].setEnabled(enabled);
			}
		}
	}
}
