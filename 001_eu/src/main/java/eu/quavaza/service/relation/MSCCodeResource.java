package eu.quavaza.service.relation;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Descriptions of the Mathematics Subject Classification codes, read from the class path resource
 * msc-codes.properties beside this class (code=description).
 */
public final class MSCCodeResource {

	private static MSCCodeResource instance;

	private final Properties descriptions = new Properties();

	private MSCCodeResource() {
		// A missing resource leaves the descriptions empty, so every code then gives null.
		InputStream in = MSCCodeResource.class.getResourceAsStream("msc-codes.properties");
		if (in != null) {
			try {
				// Read as UTF-8. Properties.load on a bare stream would assume ISO-8859-1.
				descriptions.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			} catch (IOException e) {
				throw new IllegalStateException("cannot read MSC code descriptions", e);
			} finally {
				try {
					// Closed even after a read failure. A failure to close is ignored.
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * synchronized so that two threads cannot each build an instance on first use.
	 */
	public static synchronized MSCCodeResource getInstance() {
		if (instance == null) {
			instance = new MSCCodeResource();
		}
		return instance;
	}

	/**
	 * The description of the code, or null when the code is unknown.
	 */
	public String getMscCodeDescription(String code) {
		return descriptions.getProperty(code);
	}
}
