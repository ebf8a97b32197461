package pl.edu.sybeto.synat.application.model.bwmeta.transformers;

import pl.edu.sybeto.synat.application.commons.transformers.MetadataFormat;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataModel;
import pl.edu.sybeto.synat.application.model.bwmeta.YExportable;

/**
 * The Y model and the metadata formats it is read from and written to.
 */
public interface BwmetaTransformerConstants {

    /** The Y model. */
    MetadataModel<YExportable> Y = new MetadataModel<YExportable>("Y", YExportable.class);

    /**
     * BWmeta 1.2, the target format of YToBwmeta1_2Transformer.
     */
    MetadataFormat BWMETA_1_2 = new MetadataFormat("BWmeta", "1.2");

    /**
     * BWmeta 2.0, the target format of YToBwmeta2_0Transformer.
     */
    MetadataFormat BWMETA_2_0 = new MetadataFormat("BWmeta", "2.0");

    /**
     * BWmeta 2.1, the target of YToBwmeta2_1Transformer and the format BwmetaIndexUtils reads by
     * default.
     */
    MetadataFormat BWMETA_2_1 = new MetadataFormat("BWmeta", "2.1");

    /** Dublin Core in OAI-PMH answers. */
    MetadataFormat OAI_DUBLIN_CORE_2_0 = new MetadataFormat("OAI-DC", "2.0");

    /** DMF, the metadata format of digital libraries. */
    MetadataFormat DMF = new MetadataFormat("DMF", "none");

}
