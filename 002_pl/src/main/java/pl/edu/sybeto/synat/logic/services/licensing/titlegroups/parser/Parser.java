package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.parser;

import java.io.InputStream;
import java.util.Map;

/**
 * Reads a titlegroups configuration file into models keyed by name. Faults are reported by the
 * unchecked ParserException; with exitOnError false a parser may skip the lines it can recover
 * from.
 */
public interface Parser<T> {

	/**
	 * Keys are the model names. The flag decides only whether recoverable faults stop parsing.
	 */
	Map<String, T> parse(InputStream inputStream, boolean exitOnError);
}
