// The remote FTP server that the importer's FTP checker trigger reads, which can't be reached from
// here: the served Apache FtpServer on 127.0.0.1 (passive data connections on 127.0.0.1), one user
// whose home is a local folder. Arguments: port (else system property ftp.standin.port, default
// 9653), folder (else ftp.standin.home, default target/ftp-home), user and password (else
// ftp.standin.user / ftp.standin.password, default importer / importer).
package standins.ftp;

import java.io.File;
import java.util.Collections;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class FtpServerStandIn {

	private final FtpServer server;

	public FtpServerStandIn(int port, File home, String user, String password) throws FtpException {
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listenerFactory = new ListenerFactory();
		// Only loopback connections are taken, unlike the remote server, so a client on another
		// host cannot log in.
		listenerFactory.setServerAddress("127.0.0.1");
		listenerFactory.setPort(port);
		DataConnectionConfigurationFactory dataConnection = new DataConnectionConfigurationFactory();
		dataConnection.setPassiveAddress("127.0.0.1");
		listenerFactory.setDataConnectionConfiguration(dataConnection.createDataConnectionConfiguration());
		serverFactory.addListener("default", listenerFactory.createListener());
		serverFactory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		BaseUser account = new BaseUser();
		account.setName(user);
		account.setPassword(password);
		home.mkdirs();
		account.setHomeDirectory(home.getAbsolutePath());
		account.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		serverFactory.getUserManager().save(account);
		server = serverFactory.createServer();
	}

	public void start() throws FtpException {
		server.start();
	}

	public void stop() {
		server.stop();
	}

	public static void main(String[] args) throws FtpException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("ftp.standin.port", 9653);
		File home = new File(args.length > 1 ? args[1] : System.getProperty("ftp.standin.home", "target/ftp-home"));
		String user = args.length > 2 ? args[2] : System.getProperty("ftp.standin.user", "importer");
		String password = args.length > 3 ? args[3] : System.getProperty("ftp.standin.password", "importer");
		new FtpServerStandIn(port, home, user, password).start();
		System.out.println("FTP server on ftp://127.0.0.1:" + port + "/ (user " + user + ") over " + home.getAbsolutePath());
	}
}
