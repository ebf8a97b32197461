/*
 * Turns a Header into text by taking its toString form and appending a newline, so each converted
 * header ends its own line.
 */
package pl.edu.sybeto.synat.importer.clepsydra.converters;

import pl.edu.sybeto.synat.importer.clepsydra.api.parser.ClepsydraConverter;
import pl.edu.sybeto.synat.importer.clepsydra.model.Header;

public class HeaderToStringConverter implements ClepsydraConverter<Header, String> {

	@Override
	public String convert(Header source) {
		return source.toString() + "\n";
	}

}
