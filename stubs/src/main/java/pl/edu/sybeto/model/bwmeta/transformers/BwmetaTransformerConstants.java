/* Stand-in for the older version of the metadata transformers library of the same maker, which no registry serves: called members only. */
package pl.edu.sybeto.model.bwmeta.transformers;

import pl.edu.sybeto.model.bwmeta.YExportable;
import pl.edu.sybeto.model.transformers.MetadataFormat;
import pl.edu.sybeto.model.transformers.MetadataModel;

public interface BwmetaTransformerConstants {

	/** The Y model. */
	MetadataModel<YExportable> Y = new MetadataModel<YExportable>("Y", YExportable.class);

	/** BWmeta 2.1 XML. */
	MetadataFormat BWMETA_2_1 = new MetadataFormat("BWmeta", "2.1");
}
