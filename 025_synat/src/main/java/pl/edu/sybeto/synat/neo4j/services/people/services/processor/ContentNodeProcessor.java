/*
 * Stores content documents in the graph and keeps their contribution links to identities in step,
 * and, on delete, works out which person documents need to be reindexed. save transforms the
 * document, saves the node, then matches the node's existing contribution relations against the
 * contributor map from getContributors. Matched entries are removed from the map, so only new
 * contributors are linked afterwards. Identity creation, lookup of related persons and reindexing
 * are handed to the injected IdentityNodeProcessor. getDocumentsToReindex and delete collect
 * PersonIndexDocument instances at the resolved data version.
 */
package pl.edu.sybeto.synat.neo4j.services.people.services.processor;

import com.google.common.base.Optional;
import com.google.common.collect.FluentIterable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.api.neo4j.people.model.ContentIndexDocument;
import pl.edu.sybeto.synat.api.neo4j.people.model.ContentIndexDocumentWithIdentities;
import pl.edu.sybeto.synat.api.neo4j.people.model.ContentIndexDocumentWithRelations;
import pl.edu.sybeto.synat.api.neo4j.people.model.ContentType;
import pl.edu.sybeto.synat.api.neo4j.people.model.IdentityIndexDocument;
import pl.edu.sybeto.synat.api.neo4j.people.model.PersonIndexDocument;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.CitationNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.ContentNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.IdentityNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.PersonNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.UserNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.relation.ContentContributionRelation;

/**
 * 
 *         {@link NodeProcessor} implementation which process content documents.
 * 
 */
@Component
public class ContentNodeProcessor extends AbstractNodeProcessor<ContentNode, ContentIndexDocument<? extends Serializable>> {
	private static final Logger LOGGER = LoggerFactory.getLogger(ContentNodeProcessor.class);

	@Autowired
	private IdentityNodeProcessor identityNodeProcessor;

	/** {@inheritDoc} */
	@Override
	public ContentNode save(ContentIndexDocument<? extends Serializable> document) {
		ContentNode contentNode = transformer.transform(document);
		// The map is keyed by contributor id and is consumed by the loop below: each id already
		// linked is removed, and whatever is left is treated as a new contributor.
		Map<String, ? extends Serializable> newContributors = getContributors(document);

		repo.save(contentNode);

		if (contentNode.getIdentities() != null) {
			for (ContentContributionRelation relation : contentNode.getIdentities()) {
				IdentityNode identityNode = relation.getEndNode();
				// Example: the node is linked to identities a and b and the document lists b and
				// c. Then a returns null and is treated as removed, b is matched, and only c is
				// left for the loop at the end.
				Serializable value = newContributors.remove(identityNode.getId());
				if (value == null) {
					document.getRemovedContributorIds().add(identityNode.getId());
					// A collection only loses the link, and its identity node survives. For any
					// other content type the identity node is deleted along with all of its
					// relations.
					if (document.getContentType() == ContentType.COLLECTION) {
						relationRepo.delete(relation);
					} else {
						repo.deleteNodeWithRelations(identityNode);
					}
				} else if (value instanceof IdentityIndexDocument) {
					// Only full identity documents are saved again. A matched plain id string
					// needs no further work.
					identityNodeProcessor.save((IdentityIndexDocument) value);
				}
			}
		}

		for (Serializable contributor : newContributors.values()) {
			IdentityNode identityNode = getIdentityNode(contentNode, contributor);
			relationRepo.save(new ContentContributionRelation(contentNode, identityNode));
		}

		LOGGER.debug("Added content node with id: {}", document.getId());

		return contentNode;
	}

	/**
	 * An identity document is created or updated through the identity processor. A plain id must
	 * already exist, or a GeneralBusinessException is thrown.
	 */
	private IdentityNode getIdentityNode(ContentNode contentNode, Serializable contributor) {
		if (contributor instanceof IdentityIndexDocument) {
			return identityNodeProcessor.save((IdentityIndexDocument) contributor);
		}
		// Any contributor that is not an identity document is an id String, as produced by
		// getContributors.
		String contributorId = (String) contributor;
		IdentityNode identityNode = repo.findIdentityNodeById(contributorId);

		if (identityNode == null) {
			throw new GeneralBusinessException("Identity node with id: {} not found when adding content with id: {}", contributorId, contentNode.getId());
		}

		return identityNode;
	}

	/** {@inheritDoc} */
	@Override
	public Set<PersonIndexDocument> getDocumentsToReindex(Set<String> ids, Optional<Integer> version) {
		// A set, so an identity shared by several contents is passed on once.
		Set<String> identityNodes = new HashSet<>();

		for (String contentId : ids) {
			ContentNode contentNode = repo.findContentNodeById(contentId);

			if (contentNode == null) {
				continue;
			}

			for (ContentContributionRelation contribution : contentNode.getIdentities()) {
				identityNodes.add(contribution.getEndNode().getId());
			}
		}

		return identityNodeProcessor.getDocumentsToReindex(identityNodes, version);
	}

	/** {@inheritDoc} */
	@Override
	public Set<PersonIndexDocument> delete(Collection<String> ids, Optional<Integer> version) {
		// The version is resolved once, so every returned document carries the same version.
		Integer currentVersion = getVersion(version);
		Set<PersonIndexDocument> toUpdate = new HashSet<>();


		for (String contentId : ids) {
			ContentNode contentNode = repo.findContentNodeById(contentId);

			if (contentNode == null) {
				continue;
			}

			boolean publicationNode = ContentType.PUBLICATION.getTypeName().equals(contentNode.getType());

			// End nodes are copied out before deleteNodeWithRelations removes the relations that
			// lead to them.
			List<IdentityNode> identityNodes = new ArrayList<>();
			contentNode.getIdentities().forEach(ir -> identityNodes.add(ir.getEndNode()));
			List<CitationNode> citationNodes = new ArrayList<>();
			contentNode.getCitations().forEach(rr -> citationNodes.add(rr.getEndNode()));

			repo.deleteNodeWithRelations(contentNode);
			for(CitationNode node : citationNodes) {
				repo.deleteNodeWithRelations(node);
			}

			for (IdentityNode identityNode : identityNodes) {
				java.util.Optional<UserNode> userNode = identityNode.getUserNode();
				// A user linked to a contributing identity is always re-transformed, whatever the
				// content type.
				userNode.ifPresent(n -> toUpdate.add(transformer.transform(n, currentVersion)));


				if (publicationNode) {
					// Only persons reached through relations with a non-empty version set are
					// taken, which leaves out user relations whose version set is empty.
					Stream<PersonNode> personNode = identityNode.getRelatedNodes(r -> !r.getVersionsReadOnly().isEmpty());
					repo.deleteNodeWithRelations(identityNode);
					personNode.map(n -> {
						// A person with no identities left is deleted and reported through the
						// three-argument constructor, with true as the flag. Any other person gets
						// a fresh document.
						if (FluentIterable.from(n.getIdentities()).isEmpty()) {
							repo.deleteNodeWithRelations(n);
							return new PersonIndexDocument(n.getId(), currentVersion, true);
						}
						return transformer.transform(n, currentVersion);
					}).forEach(d -> toUpdate.add(d));
				}
			}

		}
		return toUpdate;
	}

	/**
	 * Document-with-relations input maps each id to itself. Any other document is cast to the
	 * with-identities type and maps each identity id to its document. A repeated id keeps only its
	 * last value.
	 */
	private Map<String, ? extends Serializable> getContributors(ContentIndexDocument<? extends Serializable> document) {
		Map<String, Serializable> contributors = new HashMap<>();
		if (document instanceof ContentIndexDocumentWithRelations) {
			ContentIndexDocumentWithRelations doc = (ContentIndexDocumentWithRelations) document;
			for (String contributorId : doc.getContributors()) {
				contributors.put(contributorId, contributorId);
			}
			return contributors;
		}
		ContentIndexDocumentWithIdentities doc = (ContentIndexDocumentWithIdentities) document;

		for (IdentityIndexDocument identityDocument : doc.getContributors()) {
			contributors.put(identityDocument.getId(), identityDocument);
		}
		return contributors;
	}

	/** {@inheritDoc} */
	@Override
	public Class<ContentIndexDocument<?>> getSupportedDocument() {
		// The raw cast is needed because a class literal cannot carry the wildcard type argument.
		return (Class) ContentIndexDocument.class;
	}

	

}
