package esac.archive.exsa.cl.ui.helper;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.UIArchiveException;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;

public class HttpWrapper extends HttpClient {

	/**
	 * Follows redirects and streams the body to localFileName in 8192-byte chunks, until the end or
	 * until the thread is interrupted. An answer other than 200 OK, or any exception, is rethrown
	 * as UIArchiveException with key "direct.download.error".
	 */
	public void downloadFile(String url, String localFileName)
			throws UIArchiveException {
		GetMethod method = null;
		try {
			method = new GetMethod(url);
			method.setFollowRedirects(true);

			int statusCode = this.executeMethod(method);

			if (statusCode == HttpStatus.SC_OK) {
				Utils.getLogger().debug("[SSAHttpWrapper] Reading file ");
				InputStream is = method.getResponseBodyAsStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				FileOutputStream fos = new FileOutputStream(localFileName);
				try {
					byte[] barray = new byte[8192];
					int read = bis.read(barray);
					while ((read != -1) && (read <= 8192) && !Thread.currentThread().isInterrupted()) {
						fos.write(barray, 0, read);
						read = bis.read(barray);
					}
					if (read != -1) {
						fos.write(barray, 0, read);
					}
				} finally {
					fos.close();
					bis.close();
				}
			} else {
				throw new HttpException(method.getStatusLine().toString());
			}

		} catch (Exception e) {
			throw new UIArchiveException(e, "direct.download.error");
		} finally {
			if (method != null) {
				method.releaseConnection();
			}
		}
	}
}
