package pl.edu.sybeto.synat.logic.model.search;

import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.synat.logic.model.general.DisplayOptions;
import pl.edu.sybeto.synat.logic.services.collection.CollectionDocumentType;

/**
 * Object to provide method to convert object type <code>String</code> to object of <code>DisplayOptions</code>.
 *
 */
public class DisplayOptionsResolver {

    /**
     * Method converts type attribute of index entry to type <code>DisplayOptions</code>. 
     *
     * @param type type attribute of index entry
     * @return object of <code>DisplayOptions</code>
     */
    public static DisplayOptions resolveFromType(String type) {
        // Only the journal level maps to JOURNAL. The remaining known types map to RESOURCE or
        // COLLECTION.
        if (StringUtils.equals(type, "bwmeta1.level.hierarchy_Journal_Journal")) {
            return DisplayOptions.JOURNAL;
        }
        if (StringUtils.equals(type, "bwmeta1.level.hierarchy_Book_Book")) {
            return DisplayOptions.RESOURCE;
        }
        if (StringUtils.equals(type, "bwmeta1.level.hierarchy_Journal_Article")) {
            return DisplayOptions.RESOURCE;
        }
        if (StringUtils.equals(type, CollectionDocumentType.PUBLICATION.name())) {
            return DisplayOptions.RESOURCE;
        }
        if (StringUtils.equals(type, "bwmeta1.level.hierarchy_Publication_Element")) {
            return DisplayOptions.RESOURCE;
        }
        if (StringUtils.equals(type, "bwmeta1.level.hierarchy_Collection_Collection")) {
            return DisplayOptions.COLLECTION;
        }
        if (StringUtils.equals(type, "userCollection")) {
            return DisplayOptions.COLLECTION;
        }
        if (StringUtils.equals(type, CollectionDocumentType.COLLECTION.name())) {
            return DisplayOptions.COLLECTION;
        }
        // Null and unknown types fall back to RESOURCE, so the explicit RESOURCE checks above give
        // the same result as this default.
        return DisplayOptions.RESOURCE;
    }
}
