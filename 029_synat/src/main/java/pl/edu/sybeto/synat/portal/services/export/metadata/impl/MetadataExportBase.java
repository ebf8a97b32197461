package pl.edu.sybeto.synat.portal.services.export.metadata.impl;

import pl.edu.sybeto.synat.portal.services.export.metadata.MetadataExporter;

/**
 * Base of the metadata exporters: the identifier is set in the configuration.
 */
public abstract class MetadataExportBase implements MetadataExporter {

	private String identifier;

	@Override
	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
}
