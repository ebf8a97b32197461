/*
 * Shares two constants: the DL metadata model, bound to Identified objects, and the BWmeta format,
 * tagged with version string 1.0.5. Interface fields are implicitly public static final.
 */
package pl.edu.sybeto.yadda.desklight.serializer;

import pl.edu.sybeto.synat.application.commons.transformers.MetadataFormat;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataModel;
import pl.edu.sybeto.yadda.desklight.model.Identified;

public interface LegacyBwmetaTransformerConstants {
    /** <code>DL</code> metadata model. */
    MetadataModel<Identified> DL = new MetadataModel<Identified>("DL", Identified.class);
    /** <code>bwmeta1.0</code> metadata format. */
    MetadataFormat BWMETA_1_0 = new MetadataFormat("BWmeta", "1.0.5");
}
