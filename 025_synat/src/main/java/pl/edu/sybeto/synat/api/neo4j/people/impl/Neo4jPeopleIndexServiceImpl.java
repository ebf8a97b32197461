/*
 * Serves the people index from a Neo4j graph. Persons and identities are read through the
 * repository, their related nodes are fetched through the template, and the result is turned into
 * index documents for a version resolved by the root service. Writes add identity-to-person
 * relations for a version, and replace a content's similarity relations of one type with Cypher
 * queries. The class-level annotation runs each public method in a transaction.
 */
package pl.edu.sybeto.synat.api.neo4j.people.impl;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.neo4j.template.Neo4jOperations;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.google.common.base.Optional;
import com.google.common.collect.SetMultimap;

import pl.edu.sybeto.synat.api.neo4j.people.PeopleIndexService;
import pl.edu.sybeto.synat.api.neo4j.people.model.IdentityIndexDocument;
import pl.edu.sybeto.synat.api.neo4j.people.model.PersonIndexDocument;
import pl.edu.sybeto.synat.api.neo4j.people.model.SimilarContent;
import pl.edu.sybeto.synat.api.neo4j.people.model.SimilarityType;
import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.ContentNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.IdentityNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.PersonNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.relation.IdentityRelation;
import pl.edu.sybeto.synat.neo4j.services.people.domain.relation.SimilarityRelation;
import pl.edu.sybeto.synat.neo4j.services.people.repository.ElementRepository;
import pl.edu.sybeto.synat.neo4j.services.people.services.Neo4jRootService;
import pl.edu.sybeto.synat.neo4j.services.people.services.processor.IdentityNodeProcessor;
import pl.edu.sybeto.synat.neo4j.services.people.transformer.PeopleDocumentTransformer;

/**
 * The people index on the Neo4j graph of persons, identities and contents.
 */
@Service
@Transactional
public class Neo4jPeopleIndexServiceImpl extends ServiceBase implements PeopleIndexService {

	/**
	 * Registers the service under the name "people-graph-index" with the service version constant.
	 */
	public Neo4jPeopleIndexServiceImpl() {
		super("people-graph-index", SERVICE_VERSION);
	}

	@Autowired
	private ElementRepository repository;

	@Autowired
	private Neo4jRootService rootService;

	@Autowired
	private PeopleDocumentTransformer transformer;

	@Autowired
	private IdentityNodeProcessor identityNodeProcessor;

	@Autowired
	private Neo4jOperations template;

	@Override
	public Integer getCurrentVersion() {
		return rootService.getVersion();
	}

	/**
	 * The identity's user (its relation without a version), and the person it belongs to in the version (also where a
	 * user overrides that relation, its version negated).
	 */
	@Override
	public IdentityIndexDocument fetchIdentity(String identityId, Optional<Integer> version) {
		// An unknown identity gives null rather than an exception.
		IdentityNode node = repository.findIdentityNodeById(identityId);
		if (node == null) {
			return null;
		}
		// The same resolved number is used both for the transform and for matching relation
		// versions.
		Integer currentVersion = rootService.getVersion(version);
		IdentityIndexDocument document = transformer.transform(node, currentVersion);
		for (IdentityRelation relation : node.getIdentityRelations()) {
			// A relation with no versions is the user link, and one holding the version or its
			// negation is the person link. Example: for version 3, a relation with versions {2,
			// -3} sets the person. When several relations qualify, the last one iterated wins.
			if (relation.getVersionsReadOnly().isEmpty()) {
				document.setUserId(template.fetch(relation.getEndNode()).getId());
			} else if (relation.getVersionsReadOnly().contains(currentVersion) || relation.getVersionsReadOnly().contains(-currentVersion)) {
				document.setPersonId(template.fetch(relation.getEndNode()).getId());
			}
		}
		return document;
	}

	@Override
	public PersonIndexDocument fetchPerson(String personId, Optional<Integer> version) {
		PersonNode node = repository.findPersonNodeById(personId);
		if (node == null) {
			return null;
		}
		// the relations hold their nodes by id only
		for (IdentityRelation relation : node.getIdentities()) {
			// Loads each identity at the start of a relation, so the transformer sees its data.
			template.fetch(relation.getStartNode());
		}
		return transformer.transform(node, rootService.getVersion(version));
	}

	@Override
	public void addIdentitiesToPersons(SetMultimap<String, String> identities, Optional<Integer> version) {
		// Each entry maps a person id (the key) to an identity id (the value), so one person may
		// gain several identities.
		for (Map.Entry<String, String> entry : identities.entries()) {
			IdentityNode identity = repository.findIdentityNodeById(entry.getValue());
			// An unknown identity stops the loop with an exception. The person is looked up or
			// created only once the identity exists.
			if (identity == null) {
				throw new GeneralBusinessException("Couldn't find identity with id: {} for person: {}", entry.getValue(), entry.getKey());
			}
			PersonNode person = identityNodeProcessor.getOrCreatePersonNode(entry.getKey(), true);
			identityNodeProcessor.createIdentityRelation(identity, person, version);
		}
	}

	@Override
	public void setSimilarContents(String contentId, SimilarityType<?> similarityType, Collection<SimilarContent> similarContents) {
		ContentNode source = repository.findContentNodeById(contentId);
		if (source == null) {
			throw new GeneralServiceException("Couldn't find content with id: {}", contentId);
		}
		// All similar contents are checked before anything changes, so a type mismatch leaves the
		// existing relations as they were. Types are compared by name only.
		for (SimilarContent similarContent : similarContents) {
			if (!similarityType.name().equals(similarContent.getSimilarityType().name())) {
				throw new GeneralServiceException("Similarity type {} expected, got {}", similarityType, similarContent.getSimilarityType());
			}
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", contentId);
		params.put("type", similarityType.name());
		// Removes only this content's outgoing similarity relations of the given type, and other
		// types stay. With an empty collection the call just clears that type.
		template.query("START c=node:contentIndexName(id={id}) MATCH (c)-[r:" + SimilarityRelation.TYPE + "]->() WHERE r.type = {type} DELETE r", params);
		for (SimilarContent similarContent : similarContents) {
			ContentNode target = repository.findContentNodeById(similarContent.getContentId());
			// A similar content not yet in the graph is saved as a bare node with just its id,
			// before the Cypher below refers to it by id.
			if (target == null) {
				target = new ContentNode();
				target.setId(similarContent.getContentId());
				target = repository.save(target);
			}
			// the relation is written by Cypher: the mapping cannot store the type (an interface) as its name
			params.put("target", target.getId());
			// The same params map is reused: target and strength are overwritten for each entry,
			// while id and type stay fixed.
			params.put("strength", similarContent.getSimilarityStrength());
			template.query("START c=node:contentIndexName(id={id}), t=node:contentIndexName(id={target})"
					+ " CREATE (c)-[:" + SimilarityRelation.TYPE + " {type: {type}, strength: {strength}}]->(t)", params);
		}
	}
}
