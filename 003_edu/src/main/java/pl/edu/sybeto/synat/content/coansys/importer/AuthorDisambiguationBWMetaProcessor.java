/*
 * Copies per-author disambiguation identifiers from the CoAnSys protobuf metadata of a document
 * onto the contributors of its BWMeta YElement. Authors are first indexed by contributor position.
 * Then each contributor's bwmeta1.id-class.coansys attribute is set, added or removed to match
 * that index. Items whose metadata is not a YElement yield null, which Spring Batch treats as
 * filtering the item out.
 */
package pl.edu.sybeto.synat.content.coansys.importer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.coansys.models.DocumentProtos;
import pl.edu.sybeto.model.bwmeta.y.YAttribute;
import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaContributorUtils;
import pl.edu.sybeto.synat.content.coansys.importer.model.DocumentWithWrapper;

@Component
public class AuthorDisambiguationBWMetaProcessor implements ItemProcessor<DocumentWithWrapper, DocumentWithWrapper>{
    
    /**
     * Key, among an author's external ids, of the entry holding the disambiguated identifier.
     */
    private static final String DISAMBIGUATION_ID_KEY = "coansys/disambiguation-author";
    
    private static final Logger LOGGER = LoggerFactory.getLogger(AuthorDisambiguationBWMetaProcessor.class);

    @Override
    public DocumentWithWrapper process(DocumentWithWrapper doc) throws Exception {
        DocumentProtos.BasicMetadata basicMetadata = doc.getDocumentWrapper().getDocumentMetadata().getBasicMetadata();
        YExportable exportable = doc.getDocument().getMetadata();
        // Returning null from an ItemProcessor drops the item from the chunk, so such documents
        // reach no writer.
        if (!(exportable instanceof YElement)) {
            return null;
        }
        YElement element = (YElement) exportable;
        Map<Integer, String> authorDisambiguatedIds = buildDisambiguatedAuthors(basicMetadata);
        for (YContributor contributor : element.getContributors()) {
            int contributorId = BwmetaContributorUtils.getContributorId(contributor);
            // The map keys come from the authors' contributor ids or their zero-based positions,
            // and lookup uses the contributor id taken from the BWMeta contributor; an unmatched
            // contributor gets null.
            String value = authorDisambiguatedIds.get(contributorId);
            List<YAttribute> attributes = contributor.getAttributes();
            Optional<YAttribute> currentCoansysId = getConasysAttribute(contributor);
            
            // A non-blank id overwrites the first existing coansys attribute or adds a new one. A
            // blank or missing id removes the first existing one. With neither, the contributor is
            // left untouched. Only the first matching attribute is ever changed.
            if (StringUtils.isNotBlank(value)) {
                if (currentCoansysId.isPresent()) {
                    currentCoansysId.get().setValue(value);
                } else {
                    attributes.add(new YAttribute("bwmeta1.id-class.coansys", value));
                }
            } else if (currentCoansysId.isPresent()) {
                    attributes.remove(currentCoansysId.get());

            }
        }
        return doc;
    }

    /**
     * Returns the first attribute of the coansys id class, or an empty Optional when the
     * contributor has none.
     */
    private Optional<YAttribute> getConasysAttribute(YContributor contributor) {
        List<YAttribute> coansysIdAttrbute  = contributor.getAttributes("bwmeta1.id-class.coansys");
        return coansysIdAttrbute.stream().findFirst();
    }

    /**
     * Example: an author whose auxiliary info has contributor id "5" is stored under 5, while one
     * without it and with position number 3 is stored under 2. Authors without a disambiguated id
     * are skipped, and a later author with the same key overwrites an earlier one.
     */
    private Map<Integer, String> buildDisambiguatedAuthors(DocumentProtos.BasicMetadata basicMetadata) {
        Map<Integer, String> authorDisambiguatedIds = new HashMap<>();
        for (DocumentProtos.Author author : basicMetadata.getAuthorList()) {
            int position = getContributorId(author);
            position = position != -1 ? position : author.getPositionNumber()-1;
            String disambiguatedId = getContributorDisambiguatedId(author);
            if (disambiguatedId != null) {
                authorDisambiguatedIds.put(position, disambiguatedId);
            }
        }
        return authorDisambiguatedIds;
    }
    

    /**
     * The first external id with the disambiguation key wins; null means the author was not
     * disambiguated.
     */
    private String getContributorDisambiguatedId(DocumentProtos.Author author) {
        for(DocumentProtos.KeyValue keyValue : author.getExtIdList()) {
            if (DISAMBIGUATION_ID_KEY.equals(keyValue.getKey())) {
                return keyValue.getValue();
            }
        }
        return null;
    }
    
    /**
     * Returns the first parsable contributor-id value from the auxiliary info, or -1. For example
     * "7" gives 7, while "x7" is logged as a warning and the search goes on to later entries.
     */
    private int getContributorId(DocumentProtos.Author author) {
        for (DocumentProtos.KeyValue auxInfo : author.getAuxiliarInfoList()) {
            if (BwmetaContributorUtils.CONTRIBUTOR_ID_ATT.equals(auxInfo.getKey())) {
                try {
                    return Integer.valueOf(auxInfo.getValue());
                } catch (NumberFormatException e) {
                    LOGGER.warn("Wrong author: " + author.toString());
                }
            }
        }
        LOGGER.debug("Author without contributorId: " + author.toString());
        return -1;
    }

}
