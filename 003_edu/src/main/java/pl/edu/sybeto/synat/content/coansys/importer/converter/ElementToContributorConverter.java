/*
 * Turns a bibliographic element into the metadata of the documents that its contributors point to.
 * Each contributor with a non-blank identity is looked up in the document repository, and only
 * results that are full Document instances add their metadata. The output keeps contributor order
 * and may be shorter than the contributor list; an element with no contributors gives an empty
 * list, not null.
 */
package pl.edu.sybeto.synat.content.coansys.importer.converter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaContributorUtils;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;
import pl.edu.sybeto.synat.logic.document.repository.DocumentRepository;

/**
 * A converter that resolves each {@link YContributor} of a {@link YElement} to the metadata of the document
 * stored under the contributor's identity.
 * 
 *
 */
public class ElementToContributorConverter implements Converter<YElement, List<YExportable>> {

    /**
     * Repository used for every contributor lookup; it is set once in the constructor and never
     * replaced.
     */
    private DocumentRepository documentRepository;

    public ElementToContributorConverter(final DocumentRepository documentRepository) {
        this.documentRepository = documentRepository;
    }

    @Override
    public List<YExportable> convert(final YElement element) {
        List<YContributor> contributors = element.getContributors();
        List<YExportable> results = new ArrayList<YExportable>();

        for (YContributor c : contributors) {
            String contributorIdentity = BwmetaContributorUtils.getContributorIdentity(c);
            // isBlank is also true for null, so a contributor without an identity is skipped
            // without any repository call.
            if (!StringUtils.isBlank(contributorIdentity)) {
                NativeDocument document = documentRepository.fetchDocument(contributorIdentity);
                // instanceof is false for null, so a missing document, or a NativeDocument that is
                // not a Document, adds nothing instead of failing the conversion.
                if (document instanceof Document) {
                    results.add(((Document) document).getMetadata());
                }
            }
        }

        return results;
    }
}
