/*
 * Downloads the files listed in one remote FTP directory into a local working directory and
 * returns the names of the files it retrieved. checkRemoteSources reads the connection settings
 * from the Properties keys declared in FtpSourceConstants, then connects, logs in, changes
 * directory, lists the names and copies each file in binary mode. Before each copy,
 * isInsideDirectory skips any name whose local path would fall outside the working directory.
 * getFeatures returns the same keys so callers know what to configure. No state is kept between
 * calls, and each call opens and closes its own connection.
 */
package pl.edu.sybeto.synat.importer.core.datasource.filetransfer.ftp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.importer.core.datasource.filetransfer.RemoteChecker;

/**
 * FTP source checker
 * 
 * 
 */
public class FtpSourceChecker implements RemoteChecker {

	protected Logger logger = LoggerFactory.getLogger(FtpSourceChecker.class);

	@Override
	public String[] checkRemoteSources(Properties config) {

		String workingDirectory = config.getProperty(FtpSourceConstants.LOCAL_WORKING_DIRECTORY);
		String remoteWorkingDirectory = config.getProperty(FtpSourceConstants.REMOTE_WORKING_DIRECTORY);

		String server = config.getProperty(FtpSourceConstants.REMOTE_SERVER_NAME);
		String port = config.getProperty(FtpSourceConstants.REMOTE_SERVER_PORT);
		String userName = config.getProperty(FtpSourceConstants.REMOTE_SERVER_USER);
		String userPassword = config.getProperty(FtpSourceConstants.REMOTE_SERVER_PASSWORD);

		// Starts as an empty array, so a failed login returns no names; if listNames yields null,
		// that null is returned.
		String[] filenames = new String[0];
		List<String> downloaded = new ArrayList<String>();

		// FTP protocol client
		FTPClient ftpClient = new FTPClient();

		try {
			// connect if proper port is given
			if (port != null) {
				// A non-numeric port throws NumberFormatException, which the IOException handler
				// does not catch, so it leaves the method once the finally block has disconnected.
				int iPort = Integer.parseInt(port);
				ftpClient.connect(server, iPort);
			} else {
				ftpClient.connect(server);
			}
			int reply = ftpClient.getReplyCode();

			// check if connected
			if (!FTPReply.isPositiveCompletion(reply)) {
				ftpClient.disconnect();
				logger.error("FTP server refused connection.");
			}

			// authenticate using username and password
			// and perform file retrieval
			if (ftpClient.login(userName, userPassword)) {
				// Passive mode makes the client open the data connections, the 300-second
				// keep-alive keeps the control connection in use during long transfers, and binary
				// type copies the file bytes unchanged.
				ftpClient.enterLocalPassiveMode();
				ftpClient.setControlKeepAliveTimeout(300);
				ftpClient.setFileType(FTP.BINARY_FILE_TYPE);

				ftpClient.changeWorkingDirectory(remoteWorkingDirectory);

				// just get a list
				filenames = ftpClient.listNames();
				if (filenames != null) {
					File baseDirectory = new File(workingDirectory + File.separator);
					for (String filename : filenames) {
						File target = new File(workingDirectory + File.separator + filename);
						if (!isInsideDirectory(baseDirectory, target)) {
							logger.warn("Skipping remote file outside of working directory: {}", filename);
							continue;
						}
						FileOutputStream output = new FileOutputStream(target);
						if (ftpClient.retrieveFile(filename, output)) {
							downloaded.add(filename);
						}
						output.close();
					}
					// Only files completely retrieved are returned.
					filenames = downloaded.toArray(new String[downloaded.size()]);
				}

				ftpClient.noop(); // check that control connection is working OK

				ftpClient.logout();
			}
		} catch (IOException e) {
			// An error during downloads returns only the names of files completely retrieved.
			filenames = downloaded.toArray(new String[downloaded.size()]);
			if (ftpClient.isConnected()) {
				try {
					ftpClient.disconnect();
				} catch (IOException ioe) {
				}
			}
			logger.error(e.getMessage(), e);
		} finally {
			if (ftpClient.isConnected()) {
				try {
					ftpClient.disconnect();
				} catch (IOException ioe) {
				}
			}
		}

		return filenames;
	}

	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved first; with base
	 * /data/in, the name ../etc/x resolves to /data/etc/x and is rejected. The separator is
	 * appended so that /data/input/x is not accepted merely because it starts with /data/in. A
	 * failed canonicalisation throws IOException, which ends the download loop through the
	 * caller's catch block.
	 */
	private static boolean isInsideDirectory(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return target.getCanonicalPath().startsWith(basePath);
	}

	@Override
	public String[] getFeatures() {
		return new String[] { FtpSourceConstants.LOCAL_WORKING_DIRECTORY, FtpSourceConstants.REMOTE_SERVER_NAME,
				FtpSourceConstants.REMOTE_SERVER_PORT, FtpSourceConstants.REMOTE_SERVER_USER,
				FtpSourceConstants.REMOTE_SERVER_PASSWORD, FtpSourceConstants.REMOTE_WORKING_DIRECTORY };
	}

}
