package pl.edu.sybeto.synat.importer.core.datasource.filetransfer.ftp;

/**
 * 
 * FTP source constants.
 * 
 */
public interface FtpSourceConstants {

	/** property name representing working directory on local drive */
	String LOCAL_WORKING_DIRECTORY = "workingDirectory";
	/** property name representing server name */
	String REMOTE_SERVER_NAME = "server";
	/** property name representing server port */
	String REMOTE_SERVER_PORT = "port";
	/** property name representing user login */
	String REMOTE_SERVER_USER = "userName";
	/** property name representing user password */
	String REMOTE_SERVER_PASSWORD = "userPassword";
	/** property name representing working directory on remote server */
	String REMOTE_WORKING_DIRECTORY = "remoteWorkingDirectory";

}
