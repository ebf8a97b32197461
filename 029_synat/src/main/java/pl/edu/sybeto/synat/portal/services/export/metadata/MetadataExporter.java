package pl.edu.sybeto.synat.portal.services.export.metadata;

import pl.edu.sybeto.model.bwmeta.y.YElement;

/**
 * Writes an element in one metadata format, offered under its identifier: the format list of the
 * detail pages (Y model) and, as a {@link MetadataExportService}, the export download.
 */
public interface MetadataExporter extends MetadataExportService {

	/**
	 * One identifier names the format in the format list and in the export download.
	 */
	@Override
	String getIdentifier();

	/**
	 * The element written in this exporter's format.
	 */
	String convert(YElement yElement);
}
