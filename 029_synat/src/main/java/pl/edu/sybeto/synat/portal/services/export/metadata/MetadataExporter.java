package pl.edu.sybeto.synat.portal.services.export.metadata;

import pl.edu.sybeto.model.bwmeta.y.YElement;

/**
 * Writes an element in one metadata format, offered under its identifier.
 */
public interface MetadataExporter {

	String getIdentifier();

	String convert(YElement yElement);
}
