package pl.edu.sybeto.synat.process.common.enrich.impl.oecd;

import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.model.bwmeta.y.YCategoryRef;
import pl.edu.sybeto.model.bwmeta.y.YDescription;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YTagList;
import pl.edu.sybeto.synat.content.categorization.BaseCategorizationModule;
import pl.edu.sybeto.synat.content.categorization.model.CategorizationResult;
import pl.edu.sybeto.synat.content.categorization.model.PublicationMetadataDocument;
import pl.edu.sybeto.synat.process.common.enrich.MetadataTransformer;

/**
 * Classifies an element into an OECD field of science: its names, descriptions (abstracts) and
 * keywords go as one document to the categorization module (a model that CategorizationApp trained
 * on a corpus whose categories are OECD field codes), and the category found is added to the
 * element as a category ref of the OECD classification.
 */
public class OecdMetadataEnricher implements MetadataTransformer {

    /**
     * Class of the category refs added here. A ref of this class with a code the element already
     * has is not added again.
     */
    public static final String OECD_CLASSIFICATION = "bwmeta1.category-class.OECD";

    private static final String KEYWORD = "keyword";

    private final BaseCategorizationModule<PublicationMetadataDocument> categorizationModule;

    public OecdMetadataEnricher(BaseCategorizationModule<PublicationMetadataDocument> categorizationModule) {
        this.categorizationModule = categorizationModule;
    }

    /**
     * @return whether a field was found that the element did not have yet
     */
    @Override
    public boolean modify(YElement element) {
        // Names, descriptions and keyword values are joined into one text, each non-blank part
        // followed by a newline.
        StringBuilder text = new StringBuilder();
        String language = null;
        for (YName name : element.getNames()) {
            append(text, name.getText());
            // The first name that has a language sets the document language, and later names do
            // not change it.
            if (language == null && name.getLanguage() != null) {
                language = name.getLanguage().getShortCode();
            }
        }
        for (YDescription description : element.getDescriptions()) {
            append(text, description.getText());
        }
        for (YTagList keywords : element.getTagLists(KEYWORD)) {
            for (String keyword : keywords.getValues()) {
                append(text, keyword);
            }
        }
        // An element with no text at all is not sent to the module and stays unchanged.
        if (text.length() == 0) {
            return false;
        }
        // Without a language the module tells it from the text.
        CategorizationResult result = categorizationModule.categorize(new PublicationMetadataDocument(element.getId(), language, text.toString()));
        // When the module finds no category, the element stays unchanged.
        if (result.getCategory() == null) {
            return false;
        }
        YCategoryRef field = new YCategoryRef(OECD_CLASSIFICATION, result.getCategory());
        // A ref equal to one already present is not added again, so a repeat run on the same
        // element returns false.
        if (element.getCategoryRefs().contains(field)) {
            return false;
        }
        element.addCategoryRef(field);
        return true;
    }

    /**
     * Null, empty and whitespace-only parts are skipped.
     */
    private static void append(StringBuilder text, String part) {
        if (StringUtils.isNotBlank(part)) {
            text.append(part).append('\n');
        }
    }
}
