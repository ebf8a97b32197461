/*
 * Declares one shared string constant, "importId", for converter code to reference.
 */
package pl.edu.sybeto.synat.importer.core.converter;

public interface ConverterConstants {

	public static final String CTX_KEY_IMPORT_ID = "importId";
	
}
