package pl.edu.sybeto.synat.application.model.bwmeta.transformers;

import pl.edu.sybeto.synat.application.commons.transformers.MetadataFormat;

/** Reads BWmeta 2.0 ({@code urn:bwmeta:2.0}), written in the layout of {@link YToBwmeta2_1Transformer}. */
public class Bwmeta2_0ToYTransformer extends Bwmeta2_1ToYTransformer {

	@Override
	public MetadataFormat getSourceFormat() {
		// Parsing is inherited unchanged. Only the format named here and in parse errors differs.
		return BwmetaTransformerConstants.BWMETA_2_0;
	}
}
