package pl.edu.sybeto.synat.portal.services.export.metadata.impl;

import pl.edu.sybeto.synat.application.model.bwmeta.YElement;

/**
 * Exporter of the format a metadata writer of the transformer factory writes, named by the format
 * name and version.
 */
public class TransformerBasedMetadataExporter extends MetadataExportBase {

	private final TransformerBasedMetadataExport export;

	public TransformerBasedMetadataExporter(String identifier, String metadataFormatName, String metadataFormatVersion) {
		export = new TransformerBasedMetadataExport(identifier, metadataFormatName, metadataFormatVersion);
		// The same identifier goes to the export and to the base, so both report the one name.
		setIdentifier(identifier);
	}

	/**
	 * Y model elements reach this method through the base class's conversion, after being carried
	 * over to this model.
	 */
	@Override
	public String convert(YElement yElement) {
		return export.convert(yElement);
	}
}
