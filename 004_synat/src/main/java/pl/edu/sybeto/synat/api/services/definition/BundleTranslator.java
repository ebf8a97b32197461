package pl.edu.sybeto.synat.api.services.definition;

import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.springframework.util.ClassUtils;

import pl.edu.sybeto.synat.api.services.ServiceCreationException;

/**
 * Reads a bundle definition from its XML file.
 */
public class BundleTranslator {

	private final ClassLoader classLoader;

	public BundleTranslator(ClassLoader classLoader) {
		this.classLoader = classLoader;
	}

	/**
	 * @param inputStream XML of the bundle definition
	 * @param fileName name of the file, for error messages
	 */
	public BundleDefinition unmarshallBundle(InputStream inputStream, String fileName) {
		// The JAXB implementation is looked up through the bundle's class loader.
		ClassLoader original = Thread.currentThread().getContextClassLoader();
		// The finally block restores the thread's own loader, even when reading fails.
		ClassUtils.overrideThreadContextClassLoader(classLoader);
		try {
			// A new context is created on each call.
			JAXBContext context = JAXBContext.newInstance(BundleDefinition.class);
			return (BundleDefinition) context.createUnmarshaller().unmarshal(inputStream);
		} catch (JAXBException e) {
			// Only JAXB errors are wrapped, and the message keeps the file name and the error's
			// text. Other runtime exceptions pass through unchanged.
			throw new ServiceCreationException("Cannot read bundle definition from '{}': {}", fileName, e.toString());
		} finally {
			Thread.currentThread().setContextClassLoader(original);
		}
	}
}
