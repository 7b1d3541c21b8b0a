package esac.archive.exsa.server;

import java.io.File;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/**
 * Starts the stand-in archive server once for the test run, on a free loopback port with the data of stubs/data
 * and the work folder target/archive-work, and points the client at it through the system property service.url.
 * Surefire adds it as a listener.
 */
public class ArchiveServerListener extends RunListener {

	private ArchiveServer server;

	public void testRunStarted(Description description) throws Exception {
		server = ArchiveServer.start(0, new File("stubs/data"), new File("target/archive-work"));
		System.setProperty("service.url", server.getServiceUrl());
	}

	public void testRunFinished(Result result) {
		if (server != null) {
			server.stop();
		}
	}
}
