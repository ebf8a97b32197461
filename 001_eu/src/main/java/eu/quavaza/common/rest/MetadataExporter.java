package eu.quavaza.common.rest;

/**
 * Exports the metadata of a record in one format.
 */
public interface MetadataExporter {

	/**
	 * Gives the exported text for the record id, or throws MetadataExporterException.
	 */
	String export(String id) throws MetadataExporterException;
}
