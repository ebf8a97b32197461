package pl.edu.sybeto.synat.services.process.index.node.store;

import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.api.neo4j.people.model.ContentIndexDocumentWithIdentities;
import pl.edu.sybeto.synat.api.neo4j.people.model.ContentType;
import pl.edu.sybeto.synat.api.neo4j.people.model.IdentityIndexDocument;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaContributorUtils;
import pl.edu.sybeto.synat.logic.model.utils.YModelUtils;

/**
 * Flow node: takes a store record, or reads the record of an id (a RecordId or its text) from the store, reads its
 * BWmeta 2.1 part into the Y model, and builds the people graph's content of its element (a publication, id the
 * element id) with one identity a contributor (id "number@element id", as the portal's contribution pages read it;
 * its user the contributor's identity when it has one). A record without an element gives no content.
 */
public class RecordToPeopleContentProcessor extends RecordElementProcessor<ContentIndexDocumentWithIdentities> {

    @Override
    protected ContentIndexDocumentWithIdentities process(YElement element, Record record) {
        // The content's id is the element id, which each identity also names as its document.
        ContentIndexDocumentWithIdentities document = new ContentIndexDocumentWithIdentities(element.getId(), ContentType.PUBLICATION);
        // Without contributors the content has no identities.
        if (element.getContributors() != null) {
            for (YContributor contributor : element.getContributors()) {
                IdentityIndexDocument identity = new IdentityIndexDocument(BwmetaContributorUtils.buildContributorId(element.getId(), contributor));
                identity.setName(YModelUtils.getDefaultContributor(contributor));
                identity.setRole(contributor.getRole());
                identity.setDocumentId(element.getId());
                // Only a non-blank contributor identity links the identity to a user. Otherwise
                // the user id stays unset.
                if (StringUtils.isNotBlank(BwmetaContributorUtils.getContributorIdentity(contributor))) {
                    identity.setUserId(BwmetaContributorUtils.getContributorIdentity(contributor));
                }
                document.getContributors().add(identity);
            }
        }
        return document;
    }
}
