/*
 * Converts a portal collection record into a YElement metadata element; input of any other type
 * yields null. The element takes the record's id, its users as contributors, a Polish "note"
 * description, a "canonical" name, one "keyword" tag list per non-empty keyword set, a
 * "visibility" attribute, and a parent link when there is one.
 */
package pl.edu.sybeto.synat.portal.web.collections.utils;

import pl.edu.sybeto.synat.application.model.bwmeta.YAncestor;
import pl.edu.sybeto.synat.application.model.bwmeta.YContributor;
import pl.edu.sybeto.synat.application.model.bwmeta.YCurrent;
import pl.edu.sybeto.synat.application.model.bwmeta.YDescription;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YLanguage;
import pl.edu.sybeto.synat.application.model.bwmeta.YName;
import pl.edu.sybeto.synat.application.model.bwmeta.YStructure;
import pl.edu.sybeto.synat.application.model.bwmeta.YTagList;
import pl.edu.sybeto.synat.portal.model.general.BriefDictionaryData;
import pl.edu.sybeto.synat.portal.model.general.CollectionData;
import pl.edu.sybeto.synat.portal.model.general.KeywordsData;
import pl.edu.sybeto.synat.portal.model.general.utils.ModelTransformer;

/**
 * Class performs object transformation. 
 *  
 */
public final class CollectionTransformer implements ModelTransformer {

    /**
     * Returns null rather than throwing when briefDict is not a CollectionData, so callers must
     * check the result.
     */
    public YElement transform(BriefDictionaryData briefDict) {
        if (briefDict instanceof CollectionData) {
            CollectionData collectionData = (CollectionData)briefDict;
            YElement transformedElement = new YElement(collectionData.getId());
            for (YContributor contributor : collectionData.getUsers()) {
                transformedElement.addContributor(contributor);
            }
            // The description is always tagged as Polish, whatever language the text is in.
            transformedElement.addDescription(new YDescription(YLanguage.Polish, collectionData.getDescription(), "note"));
            transformedElement.addName(new YName(collectionData.getName()).setType("canonical"));
            for (KeywordsData keywords : collectionData.getKeywords()) {
                // Keyword sets whose content string is empty are skipped, so no empty tag list is
                // added; each other set becomes one tag list in that set's own language.
                if (!keywords.getContentString().isEmpty()) {
                    YTagList yTagList = new YTagList(keywords.getLanguage(), "keyword");
                    for (String keyword : keywords.getContent()) {
                        yTagList.addValue(keyword);
                    }
                    transformedElement.addTagList(yTagList);
                }
            }
            
            // A null visibility is stored as "public", so the element always carries a visibility
            // attribute.
            if(collectionData.getVisibility() != null) {
                transformedElement.addAttribute("visibility", collectionData.getVisibility());
            } else {
                transformedElement.addAttribute("visibility", "public");
            }
            
            // A structure is added only when the parent id is non-null and non-empty. For example,
            // parent "p1" gives an ancestor at the collection-parent level with id "p1", while ""
            // adds no structure at all.
            if (collectionData.getParentId() != null && ! collectionData.getParentId().isEmpty()) {
                YStructure yStructure = new YStructure(collectionData.getId());
                yStructure.setCurrent(new YCurrent("bwmeta1.level.hierarchy_Collection_Collection"));
                yStructure.addAncestor(new YAncestor("bwmeta1.level.hierarchy_Collection_Parent", collectionData.getParentId()));
                transformedElement.addStructure(yStructure);
            }
            
            return transformedElement;
        } else
            return null;
    }
}
