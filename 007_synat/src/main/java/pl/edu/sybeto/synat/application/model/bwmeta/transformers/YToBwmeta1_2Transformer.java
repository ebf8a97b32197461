package pl.edu.sybeto.synat.application.model.bwmeta.transformers;

import org.jdom2.Namespace;

import pl.edu.sybeto.synat.application.commons.transformers.MetadataFormat;

/** Writes BWmeta 1.2: the layout of {@link YToBwmeta2_1Transformer} in the namespace {@code urn:bwmeta:1.2}. */
public class YToBwmeta1_2Transformer extends YToBwmeta2_1Transformer {

	public static final Namespace NS_1_2 = Namespace.getNamespace("urn:bwmeta:1.2");

	@Override
	public MetadataFormat getTargetFormat() {
		return BwmetaTransformerConstants.BWMETA_1_2;
	}

	/**
	 * Elements are still built in the 2.1 namespace, and write then moves every one of them into
	 * this one.
	 */
	@Override
	protected Namespace namespace() {
		return NS_1_2;
	}
}
