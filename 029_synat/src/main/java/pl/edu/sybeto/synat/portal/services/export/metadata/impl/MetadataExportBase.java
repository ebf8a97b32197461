package pl.edu.sybeto.synat.portal.services.export.metadata.impl;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaIndexUtils;
import pl.edu.sybeto.synat.portal.services.export.metadata.MetadataExporter;

/**
 * Base of the metadata exporters: the identifier is set in the configuration. An exporter writes
 * elements of the application model; an element of the repository's Y model is carried over to it
 * through BWmeta 2.1.
 */
public abstract class MetadataExportBase implements MetadataExporter {

	private String identifier;

	@Override
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * Set from the configuration; getIdentifier returns null until then.
	 */
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	/**
	 * The Y model element is carried over to the application model and handed to the overload
	 * below. Subclasses must override that overload, or every conversion throws.
	 */
	@Override
	public String convert(YElement yElement) {
		return convert(BwmetaIndexUtils.fromYModel(yElement));
	}

	@Override
	public String convert(pl.edu.sybeto.synat.application.model.bwmeta.YElement yElement) {
		throw new UnsupportedOperationException(getClass().getName() + " writes Y model elements only");
	}
}
