package pl.edu.sybeto.synat.application.model.bwmeta.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.application.commons.transformers.MetadataFormat;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataReader;
import pl.edu.sybeto.synat.application.commons.transformers.TransformationException;
import pl.edu.sybeto.synat.application.model.bwmeta.YContributor;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YExportable;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.Bwmeta1_2ToYTransformer;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.Bwmeta2_0ToYTransformer;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.Bwmeta2_1ToYTransformer;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.BwmetaTransformerConstants;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.YToBwmeta2_1Transformer;

/**
 * BWmeta 2.1 to and from Y model elements, for the indexes and the store.
 */
public final class BwmetaIndexUtils {

    private static final String BWMETA_2_1_NAMESPACE = "urn:bwmeta:2.1";

    private BwmetaIndexUtils() {
    }

    /**
     * @return the first element of the BWmeta 2.1 document, or null when it holds none
     */
    public static YElement bwmetaToYElement(String bwmeta) {
        return bwmetaToYElement(bwmeta, BwmetaTransformerConstants.BWMETA_2_1);
    }

    /**
     * @return the first element of the document in the format (BWmeta 1.2, 2.0 or 2.1), or null when it holds none
     */
    public static YElement bwmetaToYElement(String bwmeta, MetadataFormat format) {
        MetadataReader<YExportable> reader = null;
        // A reader is chosen by equality of its source format with the given one. If several
        // match, the last one wins.
        for (MetadataReader<YExportable> r : Arrays.<MetadataReader<YExportable>> asList(new Bwmeta1_2ToYTransformer(),
                new Bwmeta2_0ToYTransformer(), new Bwmeta2_1ToYTransformer())) {
            if (r.getSourceFormat().equals(format)) {
                reader = r;
            }
        }
        // An unknown format throws rather than returning null, which callers take to mean the
        // document holds no element.
        if (reader == null) {
            throw new TransformationException("No reader of " + format + " into the Y model");
        }
        for (YExportable exportable : reader.read(bwmeta)) {
            if (exportable instanceof YElement) {
                return (YElement) exportable;
            }
        }
        return null;
    }

    /**
     * @param parts record parts by path; those holding BWmeta 2.1 are read
     * @return the Y objects of all BWmeta parts, in part order
     */
    public static List<YExportable> bwmetaToYElement(Map<String, String> parts) {
        List<YExportable> result = new ArrayList<YExportable>();
        for (String content : parts.values()) {
            // A part counts as BWmeta 2.1 when the namespace appears anywhere in its text. Null
            // parts and other versions are skipped. Results follow the map's iteration order.
            if (content != null && content.contains(BWMETA_2_1_NAMESPACE)) {
                result.addAll(new Bwmeta2_1ToYTransformer().read(content));
            }
        }
        return result;
    }

    /**
     * @return the element of the repository's Y model in this model, carried over through BWmeta 2.1 (null for null)
     */
    public static YElement fromYModel(pl.edu.sybeto.model.bwmeta.y.YElement element) {
        // The element is written by the repository model's BWmeta 2.1 writer and read back here,
        // so only what BWmeta 2.1 carries is kept.
        return element == null ? null
                : bwmetaToYElement(new pl.edu.sybeto.model.transformers.bwmeta.y.YToBwmeta2_1Transformer().write(element));
    }

    public static String YElementToBwmeta(YElement element) {
        return new YToBwmeta2_1Transformer().write(Collections.<YExportable> singletonList(element));
    }

    /**
     * The id of the person a contributor of the element stands for: the contributor's number (its position among
     * the element's contributors when it has none), "@" and the element id, as BwmetaContributorUtils builds it.
     */
    public static String getContributorId(YContributor contributor, YElement element) {
        // The number is used untrimmed. Without one, the contributor's index in the list is used,
        // for example "2@<id>" for the third contributor. BwmetaContributorUtils falls back to the
        // name instead.
        String number = contributor.getContributorId();
        if (number == null) {
            number = String.valueOf(element.getContributors().indexOf(contributor));
        }
        return number + "@" + element.getId();
    }

}
