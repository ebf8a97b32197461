/*
 * Unchecked wrapper for an IOException; BWMetaHbaseReader catches it to reopen and retry the scan.
 */
package pl.edu.sybeto.synat.importer.bwmeta.hbase;

import java.io.IOException;

public class RuntimeHbaseIOException extends RuntimeException {
	
	private static final long serialVersionUID = -2259767414855630047L;

	public RuntimeHbaseIOException(IOException cause) {
		super(cause);
	}

}
