/*
 * Keeps a Properties object in step with one file on disk. setPropertiesFile binds the file,
 * creating missing parent directories, and loads it at once; setProperties replaces the contents
 * and saves them immediately. The file must be bound before the other methods are used. I/O
 * failures are rethrown as CategorizationException, which carries the absolute path.
 */
package pl.edu.sybeto.synat.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.content.categorization.exception.CategorizationException;

public class PropertiesFile {
	private static final Logger LOG = LoggerFactory.getLogger(PropertiesFile.class);
	
	private static final String DOES_NOT_EXIST = "] does not exist";
	private static final String LOAD = " load ";
	private static final String CLOSEBRACKET_STRING = "]";
	private static final String PROPERTIES_FILE = " properties file [";
	private static final String WRITE = " write ";
	private static final String CREATE_DIRECTORY = " create directory ";
	private static final String COULD_NOT = "Could not ";
	
	protected File file;
	protected Properties properties;
	
	public void setPropertiesFile(File file) {
		this.file = file;
		// Only the directory is created here; the file itself is first written by writeProperties.
		if (!this.file.exists()) {
			File dir = this.file.getParentFile();
			if (dir != null && !dir.exists()) {
				if (!dir.mkdirs()) {
					throw new CategorizationException(COULD_NOT + CREATE_DIRECTORY);
				}
			}
		}
		// Reloading replaces any earlier properties, so switching files discards unsaved changes.
		readProperties();
	}
	
	public Properties getProperties() {
		return this.properties;
	}
	
	public void setProperties(Properties properties) {
		this.properties = properties;
		writeProperties();
	}
	
	protected void writeProperties() {
		FileOutputStream out = null;
		try {
			// Opening without append truncates the file, so each save rewrites every property.
			out = new FileOutputStream(this.file);
			this.properties.store(out, null);
		}
		catch (Exception e) {
			throw new CategorizationException(COULD_NOT + WRITE + PROPERTIES_FILE +
					this.file.getAbsolutePath() + CLOSEBRACKET_STRING, e);
		}
		finally {
			IOUtils.closeQuietly(out);
		}
	}
	
	protected void readProperties() {
		// A fresh empty object is created before loading, so a missing file yields no properties
		// rather than stale ones.
		this.properties = new Properties();
		if (this.file.exists()) {
			InputStream in = null;
			try {
				in = new FileInputStream(this.file);
				this.properties.load(in);
			}
			catch (Exception e) {
				throw new CategorizationException(COULD_NOT + LOAD + PROPERTIES_FILE +
						this.file.getAbsolutePath() + CLOSEBRACKET_STRING, e);
			}
			finally {
				IOUtils.closeQuietly(in);
			}
		}
		else {
			// A missing file is not an error; it is only logged at info level.
			LOG.info(PROPERTIES_FILE + this.file.getAbsolutePath() + DOES_NOT_EXIST);
		}
	}
}
