/*
 * Holds a single shared transformer factory in the static field BTF. The factory is built once,
 * when the class is first initialised, and every reader, writer and converter is created eagerly
 * at that point. Callers use BTF directly. The class has no other members and cannot be
 * instantiated.
 */
package pl.edu.sybeto.synat.application.model.general;

import java.util.Arrays;
import java.util.Collections;

import pl.edu.sybeto.synat.application.commons.transformers.MetadataTransformerFactory;
import pl.edu.sybeto.synat.application.commons.transformers.impl.MetadataTransformerFactoryImpl;
import pl.edu.sybeto.synat.application.model.bibentry.transformers.BibEntryToBibTeXWriter;
import pl.edu.sybeto.synat.application.model.bibentry.transformers.BibEntryToRisWriter;
import pl.edu.sybeto.synat.application.model.bibentry.transformers.BibRefTransformerConstants;
import pl.edu.sybeto.synat.application.model.bibentry.transformers.YToBibEntryConverter;
import pl.edu.sybeto.synat.application.model.bibentry.transformers.YToBibRefWriter;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.Bwmeta1_2ToYTransformer;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.Bwmeta2_0ToYTransformer;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.Bwmeta2_1ToYTransformer;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.YToBwmeta1_2Transformer;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.YToBwmeta2_0Transformer;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.YToBwmeta2_1Transformer;

/**
 * The metadata readers, writers and converters of the Y model: BWmeta 1.2, 2.0 and 2.1, and the
 * bibliographic references (BibTeX, RIS) of elements and of bibliographic entries.
 */
public final class MetadataTransformers {

    /**
     * The factory takes three lists: the BWmeta readers into the Y model, the writers, and the
     * single Y-to-bibliographic-entry converter; the fourth argument is passed as null. Each
     * bibliographic writer is registered twice. One copy is wrapped, with its format constant, in
     * a YToBibRefWriter. The other copy stands on its own.
     */
    public static final MetadataTransformerFactory BTF = new MetadataTransformerFactoryImpl(
            Arrays.asList(new Bwmeta1_2ToYTransformer(), new Bwmeta2_0ToYTransformer(), new Bwmeta2_1ToYTransformer()),
            Arrays.asList(new YToBwmeta1_2Transformer(), new YToBwmeta2_0Transformer(), new YToBwmeta2_1Transformer(),
                    new YToBibRefWriter(new BibEntryToBibTeXWriter(), BibRefTransformerConstants.BibTeX),
                    new YToBibRefWriter(new BibEntryToRisWriter(), BibRefTransformerConstants.Ris),
                    new BibEntryToBibTeXWriter(), new BibEntryToRisWriter()),
            Collections.singletonList(new YToBibEntryConverter()), null);

    /**
     * The private constructor lets no instance be made, so the class is only a holder of BTF.
     */
    private MetadataTransformers() {
    }

}
