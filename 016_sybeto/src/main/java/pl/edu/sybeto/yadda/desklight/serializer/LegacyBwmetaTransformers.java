/*
 * Builds one shared, static transformer factory. It registers four readers: BWmeta 1.0 to DL, and
 * BWmeta 1.2, 2.0 and 2.1 to Y. It registers three writers, from Y to BWmeta 1.2, 2.0 and 2.1,
 * plus a single DL-to-Y transformer.
 */
package pl.edu.sybeto.yadda.desklight.serializer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pl.edu.sybeto.synat.application.commons.transformers.MetadataReader;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataTransformerFactory;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataWriter;
import pl.edu.sybeto.synat.application.commons.transformers.impl.MetadataTransformerFactoryImpl;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.Bwmeta1_2ToYTransformer;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.Bwmeta2_0ToYTransformer;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.Bwmeta2_1ToYTransformer;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.YToBwmeta1_2Transformer;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.YToBwmeta2_0Transformer;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.YToBwmeta2_1Transformer;

public class LegacyBwmetaTransformers {

    /**
     * Raw list holding exactly one DL-to-Y transformer, passed as the factory's third argument.
     */
    protected static final List metadataModelModels = Collections.singletonList(
            new DLToYTransformer());

    /**
     * Created once at class load. No writer for BWmeta 1.0 is registered, so that format is
     * read-only here.
     */
    public static final MetadataTransformerFactory BTF = new MetadataTransformerFactoryImpl(
            Arrays.<MetadataReader>asList(
                new Bwmeta1_0ToDLTransformer(),
                new Bwmeta1_2ToYTransformer(),
                new Bwmeta2_0ToYTransformer(),
                new Bwmeta2_1ToYTransformer()),
            Arrays.<MetadataWriter>asList(
                new YToBwmeta1_2Transformer(),
                new YToBwmeta2_0Transformer(),
                new YToBwmeta2_1Transformer()),
            metadataModelModels, null);

    /**
     * Protected, so only subclasses and same-package classes can instantiate; all useful members
     * are static.
     */
    protected LegacyBwmetaTransformers() {
    }

}
