// Stand-in for the maker's commons library, which can't be had here: resolves DTDs and other
// external entities to class path resources of the same file name, so parsing needs no network.
package pl.edu.sybeto.commons.xml;

import java.io.InputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ClasspathEntityResolver implements EntityResolver {

	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		if (systemId == null) {
			return null;
		}
		String name = systemId.substring(systemId.lastIndexOf('/') + 1);
		InputStream in = getClass().getClassLoader().getResourceAsStream(name);
		if (in == null) {
			return null;
		}
		InputSource source = new InputSource(in);
		source.setPublicId(publicId);
		source.setSystemId(systemId);
		return source;
	}
}
