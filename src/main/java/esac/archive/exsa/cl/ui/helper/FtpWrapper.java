package esac.archive.exsa.cl.ui.helper;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.UIArchiveException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * FTP client used by the download window: connects, logs in and copies one remote file to a local file.
 */
public class FtpWrapper extends FTPClient {

	/**
	 * Connects to host and logs in. Returns false, disconnected, when the server refuses the connection or the
	 * login.
	 */
	public boolean connectAndLogin(String host, String userName, String password)
			throws IOException {
		connect(host);
		if (FTPReply.isPositiveCompletion(getReplyCode())
				&& login(userName, password)) {
			return true;
		}
		disconnect();
		return false;
	}

	/**
	 * Passive mode makes the client open the data connections.
	 */
	public void setPassiveMode(boolean passive) {
		if (passive) {
			enterLocalPassiveMode();
		} else {
			enterLocalActiveMode();
		}
	}

	/**
	 * Transfers files byte for byte.
	 */
	public boolean setBinary() throws IOException {
		return setFileType(FTP.BINARY_FILE_TYPE);
	}

	/**
	 * Copies the remote file to localFileName. Any failure is rethrown as UIArchiveException with key
	 * "direct.download.error".
	 */
	public void downloadFile(String remoteFileName, String localFileName)
			throws UIArchiveException {
		try {
			OutputStream out = new FileOutputStream(localFileName);
			try {
				if (!retrieveFile(remoteFileName, out)) {
					throw new IOException(getReplyString());
				}
			} finally {
				out.close();
			}
		} catch (Exception e) {
			throw new UIArchiveException(e, "direct.download.error");
		}
	}
}
