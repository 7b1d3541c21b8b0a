/*
 * Provides one shared thread pool for the client; it is created when the class loads and sized by
 * Utils.getNumberThreads().
 */
package esac.archive.exsa.cl.ui.controller;

import esac.archive.absi.interfaces.common.model.actions.ArchiveThreadPool;
import esac.archive.exsa.cl.ui.helper.Utils;

public class ExsaThreadPool extends ArchiveThreadPool {

	private final static ExsaThreadPool INSTANCE = new ExsaThreadPool();

	private ExsaThreadPool() {
		super(Utils.getNumberThreads());
	}

	public static ExsaThreadPool getInstance() {
		return INSTANCE;
	}
}
