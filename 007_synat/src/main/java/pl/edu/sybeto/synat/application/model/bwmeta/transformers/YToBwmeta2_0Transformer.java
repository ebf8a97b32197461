package pl.edu.sybeto.synat.application.model.bwmeta.transformers;

import org.jdom2.Namespace;

import pl.edu.sybeto.synat.application.commons.transformers.MetadataFormat;

/** Writes BWmeta 2.0: the layout of {@link YToBwmeta2_1Transformer} in the namespace {@code urn:bwmeta:2.0}. */
public class YToBwmeta2_0Transformer extends YToBwmeta2_1Transformer {

	public static final Namespace NS_2_0 = Namespace.getNamespace("urn:bwmeta:2.0");

	@Override
	public MetadataFormat getTargetFormat() {
		return BwmetaTransformerConstants.BWMETA_2_0;
	}

	/**
	 * Elements are still built in the 2.1 namespace, and write then moves every one of them into
	 * this one.
	 */
	@Override
	protected Namespace namespace() {
		return NS_2_0;
	}
}
