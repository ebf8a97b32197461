/*
 * Starts the download web app on a free port, waits for /download to redirect, reads the whole
 * redirect target to check its first byte and its size, then expects a second request for the same
 * URL to get 404.
 */
package pl.edu.sybeto.synat.sdk.webapp;

import static org.testng.Assert.assertEquals;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.container.JettyEmbeddedServer;
import pl.edu.sybeto.synat.container.SharedContainer;
import pl.edu.sybeto.synat.container.WebAppStarter;

/**
 * The large-file download as its starter runs it: /download redirects to /getFile/{id},
 * which streams the 10 MB file of the container's FilesService once.
 */
public class DownloadAppTest {

	@Test
	public void streamsLargeFileOfContainerOnce() throws Exception {
		System.setProperty("registryUrl", SharedContainer.url() + "serviceRegistry_httpinvoker");
		int port;
		// Binding port 0 picks a free port; the socket is closed again before the server binds it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		JettyEmbeddedServer server = WebAppStarter.start(String.valueOf(port), ".", "034_webapp");
		try {
			HttpURLConnection download = null;
			// the registry reads the container every 10 s
			for (int attempt = 0; attempt < 30; attempt++) {
				download = (HttpURLConnection) new URL("http://localhost:" + port + "/download").openConnection();
				// Redirects must not be followed, so that the 302 and its Location header can be
				// read.
				download.setInstanceFollowRedirects(false);
				if (download.getResponseCode() == 302) {
					break;
				}
				Thread.sleep(1000);
			}
			assertEquals(download.getResponseCode(), 302);
			URL file = new URL(download.getHeaderField("Location"));
			long length = 0;
			int first;
			try (InputStream in = file.openStream()) {
				first = in.read();
				// The single byte read above counts as one and the loop adds the rest, which must
				// come to 10 * 1024 * 1024 = 10485760 bytes.
				length = 1;
				byte[] buffer = new byte[65536];
				for (int n; (n = in.read(buffer)) > 0;) {
					length += n;
				}
			}
			assertEquals(first, 1);
			assertEquals(length, 10 * 1024 * 1024);
			assertEquals(((HttpURLConnection) file.openConnection()).getResponseCode(), 404);
		} finally {
			server.stop();
		}
	}
}
