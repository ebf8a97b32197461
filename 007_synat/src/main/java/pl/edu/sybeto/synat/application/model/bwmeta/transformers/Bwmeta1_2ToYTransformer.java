package pl.edu.sybeto.synat.application.model.bwmeta.transformers;

import pl.edu.sybeto.synat.application.commons.transformers.MetadataFormat;

/** Reads BWmeta 1.2 ({@code urn:bwmeta:1.2}), written in the layout of {@link YToBwmeta2_1Transformer}. */
public class Bwmeta1_2ToYTransformer extends Bwmeta2_1ToYTransformer {

	@Override
	public MetadataFormat getSourceFormat() {
		// Parsing is inherited unchanged. Only the format named here and in parse errors differs.
		return BwmetaTransformerConstants.BWMETA_1_2;
	}
}
