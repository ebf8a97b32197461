package pl.edu.sybeto.synat.application.model.bwmeta.transformers;

import java.util.Arrays;

import pl.edu.sybeto.model.transformers.MetadataReader;
import pl.edu.sybeto.model.transformers.MetadataTransformerFactory;
import pl.edu.sybeto.model.transformers.MetadataWriter;
import pl.edu.sybeto.model.transformers.bwmeta.y.Bwmeta2_1ToYTransformer;
import pl.edu.sybeto.model.transformers.bwmeta.y.YToBwmeta2_1Transformer;

/**
 * The metadata readers and writers of the platform: BWmeta 2.1 to and from the Y model, and Dublin Core 1.1 from it.
 */
public final class SynatMetadataTransformers {

    /**
     * One reader and two writers are registered. BWmeta 2.1 is read into Y, and Y is written as
     * BWmeta 2.1 or Dublin Core. BWmeta 1.2 and 2.0 writers are not registered here.
     */
    public static final MetadataTransformerFactory BTF = new MetadataTransformerFactory(
            Arrays.<MetadataReader<?>> asList(new Bwmeta2_1ToYTransformer()),
            Arrays.<MetadataWriter<?>> asList(new YToBwmeta2_1Transformer(), new YToDublinCoreTransformer()));

    private SynatMetadataTransformers() {
    }

}
