package pl.edu.sybeto.synat.portal.services.export.metadata.impl;

import java.util.List;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.transformers.bwmeta.y.YToBwmeta2_1Transformer;
import pl.edu.sybeto.synat.application.model.bwmeta.YExportable;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.Bwmeta2_1ToYTransformer;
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

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	@Override
	public String convert(YElement yElement) {
		List<YExportable> read = new Bwmeta2_1ToYTransformer().read(new YToBwmeta2_1Transformer().write(yElement));
		return convert((pl.edu.sybeto.synat.application.model.bwmeta.YElement) read.get(0));
	}

	@Override
	public String convert(pl.edu.sybeto.synat.application.model.bwmeta.YElement yElement) {
		throw new UnsupportedOperationException(getClass().getName() + " writes Y model elements only");
	}
}
