/*
 * Builds a new identity index document from an identity node. It copies the plain fields and
 * rebuilds the identifier map from the node's flattened key-separator-value strings.
 */
package pl.edu.sybeto.synat.services.index.people.neo4j.result.transformer;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

import pl.edu.sybeto.synat.api.services.index.people.model.IdentityIndexDocument;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.IdentityNode;

/**
 * Transform IdentityNode object to IdentityIndexDocument
 *
 */
public class IdentityNodeToIdentityIndexDocumentTransformer {

    protected IdentityNodeToIdentityIndexDocumentTransformer() {
    }


    public static IdentityIndexDocument transform(IdentityNode base) {
        IdentityIndexDocument result = new IdentityIndexDocument(base.getId());
        result.setName(base.getName());
        result.setSurname(base.getSurname());
        result.setEmail(base.getEmail());
        result.setRole(base.getRole());
        result.setLocation(base.getLocation());
        result.setInstitution(base.getInstitution());
        result.setInstitutionRoles(base.getInstitutionRoles());
        result.setDisciplines(base.getDisciplines());
        Map<String,String> identifiers = new HashMap<>();
        if (CollectionUtils.isNotEmpty(base.getIdentifiers())) {
            for (String identifier : base.getIdentifiers()) {
                // Split drops trailing empty strings, so a stored "orcid___" yields one part. An
                // identifier whose key or value contains the separator yields three or more parts.
                // Both cases fail the length check and are skipped.
                String[] data = identifier.split(IdentityIndexDocumentToIdentityNodeTransformer.SEP);
                if (data.length == 2) {
                    identifiers.put(data[0], data[1]);
                }
            }
            // The map is set only when the node has identifiers; otherwise the document keeps
            // whatever its constructor set. When two stored strings share a key, the later one
            // overwrites the earlier one.
            result.setIdentifiers(identifiers);
        }
        return result;
    }
}
