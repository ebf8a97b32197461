package pl.edu.sybeto.synat.neo4j.services.people.services.processor;

import com.google.common.base.Optional;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.api.neo4j.people.model.IdentityIndexDocument;
import pl.edu.sybeto.synat.api.neo4j.people.model.PersonIndexDocument;
import pl.edu.sybeto.synat.api.neo4j.people.model.Status;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.logic.model.person.PersonPortalRole;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.ContentNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.IdentityNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.PersonNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.UserNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.relation.ContentContributionRelation;
import pl.edu.sybeto.synat.neo4j.services.people.domain.relation.IdentityRelation;

/**
 * 
 *         Implementation of {@link NodeProcessor} which process identity documents.
 * 
 */
@Component
public class IdentityNodeProcessor extends AbstractNodeProcessor<IdentityNode, IdentityIndexDocument> {
	private static final Logger LOGGER = LoggerFactory.getLogger(IdentityNodeProcessor.class);

	/** {@inheritDoc} */
	@Override
	public IdentityNode save(IdentityIndexDocument identityDocument) {
		// A null version in the document becomes absent, so the root service's version is used
		// later on.
		Optional<Integer> version = Optional.fromNullable(identityDocument.getVersion());

		IdentityNode node = transformer.transform(identityDocument);
		repo.save(node);

		// Every referenced content must already exist; an existing contribution is reused, so
		// saving again adds no duplicate relation.
		for (String documentId : identityDocument.getDocumentIds()) {
			ContentNode contentNode = repo.findContentNodeById(documentId);
			if (contentNode == null) {
				throw new GeneralBusinessException("Couldn't find content with id: {} while adding identity with id: {}", documentId, node.getId());
			}
			ContentContributionRelation relation = relationRepo.findContentContributionRelationBetween(node, contentNode);
			if (relation == null) {
				relation = new ContentContributionRelation(contentNode, node);
				relationRepo.save(relation);
			}
		}

		
		
		// A missing user is only logged, so the rest of the identity is still saved.
		if(StringUtils.isNotBlank(identityDocument.getUserId())) {
			UserNode userNode = repo.findUserNodeById(identityDocument.getUserId());
			if(userNode == null) {
				LOGGER.warn("Couldn't find required user:{} for resource with id: {}" , identityDocument.getUserId(), identityDocument.getId()); 
			} else {
				// The user link is created with no version; the version is resolved in
				// createIdentityRelation and used only to flip person relations.
				createIdentityRelation(node, userNode, Optional.<Integer>absent());
			}
		}
		
		
		if (identityDocument.getPersonId() != null) {
			PersonNode personNode = getOrCreatePersonNode(identityDocument.getPersonId(), true);
			createIdentityRelation(node, personNode, version);
		} else {
			// With no person given, the author relation for the current version is dropped, which
			// removes only that version from it.
			IdentityRelation relation = relationRepo.findAuthorIdentityRelation(node, rootService.getVersion(version));
			if (relation != null) {
				removeIdentityRelation(relation, version);
			}
		}

		LOGGER.debug("Added identity node with id: {}", node.getId());

		return node;
	}

	/** {@inheritDoc} */
	@Override
	public Set<PersonIndexDocument> getDocumentsToReindex(Set<String> ids, Optional<Integer> version) {
		Integer currentVersion = getVersion(version);
		Set<PersonNode> nodes = new HashSet<PersonNode>();

		for (String identityId : ids) {
			IdentityNode identityNode = repo.findIdentityNodeById(identityId);

			if (identityNode == null) {
				continue;
			}
			// Every related person is taken regardless of the relation, so user and versioned
			// links both trigger reindexing.
			Stream<PersonNode> nodesToUpdate = identityNode.getRelatedNodes( p -> true);
			nodesToUpdate.forEach( n -> nodes.add(n));
		}

		Set<PersonIndexDocument> documents = new HashSet<PersonIndexDocument>();

		for (PersonNode node : nodes) {
			documents.add(transformer.transform(node, currentVersion));
		}

		return documents;
	}

	/** {@inheritDoc} */
	@Override
	public Set<PersonIndexDocument> delete(Collection<String> ids, Optional<Integer> version) {
		// we cannot remove identity document since it should be removed from
		// content document
		throw new NotImplementedException("Current operation is not implemented");
	}

	/**
	 * Retrieves from repository person node with provided id. In case when
	 * <code>createPerson</code> is true and node does not exists creates new
	 * person node and saves it in repository.
	 * 
	 * @param personId
	 *            Id of a person node to be retrieved or created.
	 * @param createPerson
	 *            flag indicating that the person node should be created if it
	 *            won't be found.
	 * @return found or created person node; a {@link GeneralBusinessException} is thrown
	 *         if person hasn't been found and flag <code>createPerson</code> is false.
	 */
	public PersonNode getOrCreatePersonNode(String personId, boolean createPerson) {
		PersonNode personNode = repo.findPersonNodeById(personId);

		// When lookup fails and creation is not allowed, nothing is written before the exception.
		if (personNode == null && createPerson == false) {
			throw new GeneralBusinessException("Couldn't find person with id: {}", personId);
		}

		if (personNode == null) {
			// A new person is created visible with the plain person role and stamped with the
			// current time.
			personNode = new PersonNode();

			personNode.setCreationTimestamp(System.currentTimeMillis());
			personNode.setId(personId);
			personNode.setStatus(Status.VISIBLE);
			personNode.setRole(PersonPortalRole.PERSON.name());

			repo.save(personNode);
		}

		return personNode;
	}

	/**
	 * @param identityNode, identity node which need to be connected with new identity relation
	 * @param personNode, peron node connected with identity relation
	 * @param optionalVersion, version of relation
	 * 
	 * Retrieves from repository identity relation (or relations) between provided identity and person and creates identity
	 * relation in case it does not exists. There are three possible operations depending on given parameters:
	 * 1.For given version creates new identity relation between provided nodes when there is no relation with current version.
	 * 2.Whether provided person node is not user node and there exist identity relation for provided identity and user node,
	 * the existing relation version is inverted to opposite value. When identity relation for given version exists, it is skipped.
	 * 3.Whether provided person node is not a user node and there exist identity relation for current version, only one relation
	 * for current version is saved in repository. Others DB relations are skipped.
	 * 
	 */
	public void createIdentityRelation(IdentityNode identityNode, PersonNode personNode, Optional<Integer> optionalVersion) {
		// Version sign encodes precedence: a positive version on a person relation is current, and
		// a negative one means a user relation overrides it for that version.
		Integer version = getVersion(optionalVersion);
		
		IdentityRelation newRelation = null;
		boolean isUser = personNode instanceof UserNode;
		boolean userRelationExists = false;

		for (IdentityRelation relation : identityNode.getIdentityRelations()) {
			// A relation with no versions is taken to be a user relation.
			boolean userRelation = relation.getVersionsReadOnly().isEmpty();

			if (userRelation) {
				userRelationExists = true;
				// The user relation is kept only when it already points to the given user; a
				// relation to any other node is removed.
				if (isUser && removeRelation(relation, personNode, optionalVersion) == false) {
					newRelation = relation;
				}
			} else {
				boolean sameVersion = relation.getVersionsReadOnly().contains(version);

				if (isUser && sameVersion) {
					// Linking a user negates the same version on person relations, so version 3 is
					// stored as -3 and stays as history.
					relation.getVersionsToUpdate().remove(version);
					relation.getVersionsToUpdate().add(-version);
					relationRepo.save(relation);
				} else if (isUser == false && removeRelation(relation, personNode, optionalVersion) == false) {
					newRelation = relation;
				}
			}
		}
		// has not been found relation for given identityNode and personNode
		if (newRelation == null) {
			newRelation = new IdentityRelation(identityNode, personNode);
		} else if (isUser) {
			// identity relation for user already exists
			return;
		} else if (isUser == false && newRelation.getVersionsToUpdate().contains(version)) {
			// identity relation between identity node and person already exists
			return;
		}

		if (isUser == false) {
			// set relation version as positive (for current) or negative for
			// the rest
			newRelation.getVersionsToUpdate().add(userRelationExists ? -version : version);
		}

		relationRepo.save(newRelation);
	}

	private boolean removeRelation(IdentityRelation relation, PersonNode personNode, Optional<Integer> version) {
		// if given to update relation is not a relation between given person and
		// related identity remove it
		if (relation.getEndNode().getNodeId().equals(personNode.getNodeId()) == false) {
			removeIdentityRelation(relation, version);
			return true;
		} // even if searched relation between person and identity has been found,
		// it should not be removed
		else {
			return false;
		}
	}

	/**
	 * @param relation, an entity which should have version removed 
	 * @param opVersion, version to remove
	 * 
	 * A relation between identity node and user node is deleted, and the other relations of the identity
	 * holding the negated version get it turned back to the positive one.
	 * For a relation between identity and person node the version is removed; the relation is deleted
	 * when it has no versions left, otherwise it is saved if it has changed.
	 * 
	 */
	public void removeIdentityRelation(IdentityRelation relation, Optional<Integer> opVersion) {
		// Unboxing here throws if the root service returns null.
		int version = getVersion(opVersion);
		
		// removes relations between identity and user
		if (relation.getEndNode() instanceof UserNode) { 
			for (IdentityRelation otherRel : relation.getStartNode().getIdentityRelations()) {
				// Removing the user link restores each negated version, so -3 becomes 3 again on
				// the other relations.
				if (otherRel.getVersionsReadOnly().contains(-version)) {
					otherRel.getVersionsToUpdate().remove(-version);
					otherRel.getVersionsToUpdate().add(version);
					relationRepo.save(otherRel);
				}
			}
			relationRepo.delete(relation);
			// removes relation between identity and person node
		} else { 
			// A relation whose last version is removed is deleted rather than kept empty; it is
			// saved only when something was actually removed.
			boolean modified = relation.getVersionsToUpdate().remove(version);
			if (relation.getVersionsReadOnly().isEmpty()) {
				relationRepo.delete(relation);
			} else if (modified) {
				relationRepo.save(relation);
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public Class<IdentityIndexDocument> getSupportedDocument() {
		return IdentityIndexDocument.class;
	}

}
