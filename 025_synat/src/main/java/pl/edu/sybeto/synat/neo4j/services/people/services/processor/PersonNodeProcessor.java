/*
 * Handles person documents: saves user documents as nodes, rebuilds documents for existing persons
 * and deletes persons by id. Each method resolves the version once through getVersion.
 */
package pl.edu.sybeto.synat.neo4j.services.people.services.processor;

import com.google.common.base.Optional;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.api.neo4j.people.model.PersonIndexDocument;
import pl.edu.sybeto.synat.api.neo4j.people.model.UserIndexDocument;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.PersonNode;

/**
 * Implementation of {@link NodeProcessor} which process person documents.
 * 
 */
@Component
public class PersonNodeProcessor extends AbstractNodeProcessor<PersonNode, PersonIndexDocument> {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public PersonNode save(PersonIndexDocument document) {
		// Only user documents are stored. Any other person document is ignored and null is
		// returned.
		if (document instanceof UserIndexDocument) {
			UserIndexDocument userIndexDocument = (UserIndexDocument) document;
			PersonNode node = transformer.transform(userIndexDocument);

			repo.save(node);

			return node;
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Set<PersonIndexDocument> getDocumentsToReindex(Set<String> ids, Optional<Integer> version) {
		Integer currentVersion = getVersion(version);
		Set<PersonIndexDocument> documents = new HashSet<PersonIndexDocument>();

		for (String id : ids) {
			PersonNode personNode = repo.findPersonNodeById(id);
			// Ids with no matching node are skipped, so the result may be smaller than the input.
			if (personNode == null) {
				continue;
			}
			documents.add(transformer.transform(personNode, currentVersion));
		}

		return documents;
	}

	@Override
	public Set<PersonIndexDocument> delete(Collection<String> ids, Optional<Integer> version) {
		Set<PersonIndexDocument> documents = new HashSet<>();

		Integer currentVersion = getVersion(version);

		// A removed-marked document is added for every id given, whether or not a node was found.
		for (String personId : ids) {
			PersonNode personNode = repo.findPersonNodeById(personId);
			repo.deleteNodeWithRelations(personNode);
			PersonIndexDocument document = new PersonIndexDocument(personId, currentVersion);
			document.setRemoved(true);
			documents.add(document);
		}

		return documents;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Class<PersonIndexDocument> getSupportedDocument() {
		// The processor is registered for PersonIndexDocument, even though save acts only on the
		// user subtype.
		return PersonIndexDocument.class;
	}
}
