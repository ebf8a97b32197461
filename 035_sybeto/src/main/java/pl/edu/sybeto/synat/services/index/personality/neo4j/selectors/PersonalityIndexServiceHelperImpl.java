/*
 * Stores personality index documents as a Neo4j graph with three levels: a contribution node hangs
 * under a person-profile node, and the profile hangs under a person-being root node linked to one
 * shared reference node. save turns a profile into a contribution. saveContribution then finds an
 * existing profile, or builds the root and profile chain, replaces the contribution node, links
 * it, and rewrites the meta node of the owning person being. Every element write goes through
 * saveElement, which stamps the index name and normalized meta attributes, saves the node, and
 * rebuilds its index entries. Deletion removes the node from every node index before deleting it.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j.selectors;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

import org.neo4j.graphdb.Direction;
import org.neo4j.graphdb.DynamicRelationshipType;
import org.neo4j.graphdb.GraphDatabaseService;
import org.neo4j.graphdb.Path;
import org.neo4j.graphdb.PropertyContainer;
import org.neo4j.graphdb.Transaction;
import org.neo4j.graphdb.traversal.Evaluators;
import org.neo4j.graphdb.traversal.TraversalDescription;
import org.neo4j.kernel.impl.traversal.MonoDirectionalTraversalDescription;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.neo4j.template.Neo4jOperations;

import pl.edu.sybeto.synat.api.services.index.personality.model.Contribution;
import pl.edu.sybeto.synat.api.services.index.personality.model.IdentityHint;
import pl.edu.sybeto.synat.api.services.index.personality.model.PersonProfile;
import pl.edu.sybeto.synat.api.services.index.personality.model.PersonalityIndexDocument;
import pl.edu.sybeto.synat.services.index.personality.neo4j.PersonalityIndexServiceImpl;
import pl.edu.sybeto.synat.services.index.personality.neo4j.converters.ContributionToContributionElement;
import pl.edu.sybeto.synat.services.index.personality.neo4j.converters.ContributionToPersonBeingElement;
import pl.edu.sybeto.synat.services.index.personality.neo4j.converters.ContributionToPersonProfileElement;
import pl.edu.sybeto.synat.services.index.personality.neo4j.converters.PersonBeingIdToMetaPersonBeingElement;
import pl.edu.sybeto.synat.services.index.personality.neo4j.converters.PersonProfileToContribution;
import pl.edu.sybeto.synat.services.index.personality.neo4j.domain.Element;
import pl.edu.sybeto.synat.services.index.personality.neo4j.domain.IdentityRelation;
import pl.edu.sybeto.synat.services.index.personality.neo4j.domain.ReferenceRelation;
import pl.edu.sybeto.synat.services.index.personality.neo4j.domain.RootRelation;
import pl.edu.sybeto.synat.services.index.personality.neo4j.repository.ElementRepository;
import pl.edu.sybeto.synat.services.index.personality.neo4j.repository.IdentityRepository;
import pl.edu.sybeto.synat.services.index.personality.neo4j.repository.ReferenceRepository;
import pl.edu.sybeto.synat.services.index.personality.neo4j.repository.RootRepository;
import pl.edu.sybeto.synat.services.index.personality.normalizers.Normalizer;

public class PersonalityIndexServiceHelperImpl implements PersonalityIndexServiceHelper {

	private static Logger log = LoggerFactory.getLogger(PersonalityIndexServiceHelperImpl.class);
	private Neo4jOperations template;
	private ElementRepository elementRepository;
	private RootRepository rootRepository;
	private IdentityRepository identityRepository;
	private ReferenceRepository referenceRepository;
	private GraphDatabaseService graphDatabaseService;
	/**
	 * Normalizers whose normalized values are added as meta attributes on each saved element; null
	 * means none are applied.
	 */
	private Set<Normalizer> indexNormalizers;
	/**
	 * When set, contributions are matched to existing profiles by this normalizer's key instead of
	 * only by person id.
	 */
	private Normalizer groupNormalizer;
	private String[] allowedKeys;

	public PersonalityIndexServiceHelperImpl(ElementRepository elementRepository, RootRepository rootRepository, IdentityRepository identityRepository,
			ReferenceRepository referenceRepository, Neo4jOperations template, GraphDatabaseService graphDatabaseService, Set<Normalizer> indexNormalizers,
			Normalizer groupNormalizer) {
		this.template = template;
		this.elementRepository = elementRepository;
		this.rootRepository = rootRepository;
		this.identityRepository = identityRepository;
		this.referenceRepository = referenceRepository;
		this.graphDatabaseService = graphDatabaseService;
		this.indexNormalizers = indexNormalizers;
		this.groupNormalizer = groupNormalizer;

		// Without a group normalizer, allowedKeys stays null until setAllowedKeys is called; it is
		// passed to the profile converter when a new profile is created.
		if (groupNormalizer != null) {
			this.allowedKeys = new String[] { groupNormalizer.getKey() };
		}
	}

	@Override
	public void save(PersonalityIndexDocument personalityIndexDocument) {

		// Only profiles and contributions are stored; a profile is first converted to a
		// contribution so both share one save path.
		if (personalityIndexDocument instanceof PersonProfile) {

			PersonProfile personProfile = (PersonProfile) personalityIndexDocument;
			Contribution contribution = new PersonProfileToContribution().convert(personProfile);
			saveContribution(contribution);

		} else if (personalityIndexDocument instanceof Contribution) {

			Contribution contribution = (Contribution) personalityIndexDocument;
			// create contribution node
			saveContribution(contribution);

		} else if (personalityIndexDocument instanceof IdentityHint) {

			// Identity hints fail loudly, while any other unknown type is only logged and dropped.
			throw new UnsupportedOperationException(IdentityHint.class.getSimpleName() + " is not suported by "
					+ PersonalityIndexServiceImpl.class.getSimpleName());

		} else {

			log.warn(personalityIndexDocument.getClass() + " class in not supported.");

		}

	}

	private void saveContribution(final Contribution contribution) {
		// find if exists person profile for contribution
		Element personNode = findPersonProfileElementForContribution(contribution);

		// A new person-being root and profile are built only when neither group matching nor the
		// person id found a profile.
		if (personNode == null) {
			// create person's parent node chain (2 nodes)
			personNode = createPersonProfileElementForContribution(contribution);
		}
		// create contribution node and relation
		Element contributionNode = createOrUpdateElement(new ContributionToContributionElement(personNode.getId()).convert(contribution),
				"contributionIndexName");

		// The contribution node was just rebuilt, so the reference relation is created again with
		// the current role and order.
		createReferenceRelation(personNode, contributionNode, contribution.getRole(), contribution.getOrder());

		// The meta element is derived from the profile's parent id, which is the person-being root
		// id.
		updateVersionOfPersonBeingOwner(new PersonBeingIdToMetaPersonBeingElement().convert(personNode.getParentId()));
	}

	/**
	 * The meta node is deleted and saved again rather than edited, so its stored attributes and
	 * index entries come only from the latest save.
	 */
	private void updateVersionOfPersonBeingOwner(Element metaPersonBeingElement) {
		Element metaPersonBeingNode = elementRepository.findSimpleElement("__idIndexKey__", metaPersonBeingElement.getId(), template,
				"rootMetaIndexName");
		if (metaPersonBeingNode != null) {
			deleteElementAndFromAllIndexes(metaPersonBeingNode);
		}
		saveElement(metaPersonBeingElement, "rootMetaIndexName");
	}

	private Element findPersonProfileElementForContribution(Contribution contribution) {

		Element personNode = null;

		// is using group normalizer ?
		if (this.groupNormalizer != null) {
			personNode = findMatchedPersonProfile(contribution);
		}

		// Falls back to an exact id lookup when there is no group normalizer or it found no match.
		if (personNode == null) {
			personNode = elementRepository.findSimpleElement("__idIndexKey__", contribution.getPersonId(), template,
					"personProfileIndexName");
		}
		return personNode;
	}

	private Element findMatchedPersonProfile(Contribution contribution) {

		Element result = null;
		if (this.groupNormalizer != null) {
			String contributionAttributeValue = null;

			// if have value for this elements key
			if ((contributionAttributeValue = contribution.getPublicationAttributes().get(groupNormalizer.getKey())) != null) {

				String normalizedKey = groupNormalizer.getNormalizedKey();
				String normalizedCAValue = groupNormalizer.normalizeForMatch(contributionAttributeValue);

				// find matched PP element
				try {
					// The normalized value is searched either as a regex pattern or as an exact
					// value under the meta form of the normalized key.
					if (this.groupNormalizer.isUseAsRegexPattern()) {
						result = elementRepository.findRegexElement(Element.convertToMetaIndexKey(normalizedKey), normalizedCAValue, template,
								"personProfileIndexName");
					} else {
						result = elementRepository.findSimpleElement(Element.convertToMetaIndexKey(normalizedKey), normalizedCAValue, template,
								"personProfileIndexName");
					}

				} catch (NoSuchElementException e) {
					// A NoSuchElementException from the lookup is reported as an ambiguous
					// normalizer, that is, more than one profile matched.
					throw new RuntimeException("Incorrect Normalizer definition, found more then one possible matching for: " + normalizedCAValue, e);
				}
			}

		}
		return result;

	}

	/**
	 * The root must exist first because the profile element takes the root id as its parent; root
	 * and profile are reused if already present.
	 */
	private Element createPersonProfileElementForContribution(Contribution contribution) {
		Element rootNode = createElementIfNotExists(new ContributionToPersonBeingElement().convert(contribution),
				"rootIndexName");
		createRootRelation(rootNode);
		Element personNode = createElementIfNotExists(
				new ContributionToPersonProfileElement(rootNode.getId(), allowedKeys).convert(contribution),
				"personProfileIndexName");
		// An identity relation is saved on every call, even when both nodes were found rather than
		// created.
		createIdentityRelation(rootNode, personNode);

		return personNode;
	}

	@Override
	public void delete(Element entity) {
		// remove indexes
		deleteElementAndFromAllIndexes(entity);
	}

	private void deleteElementAndFromAllIndexes(Element entity) {
		deleteFromAllIndexes(entity);
		elementRepository.delete(entity);

	}

	/**
	 * Creating the start nodes only requires that the shared reference node exists.
	 */
	@Override
	public void createStartNodes() {
		getReferenceElement();
	}

	/**
	 * Keeps an existing element with the same id untouched; createOrUpdateElement instead deletes
	 * and resaves it.
	 */
	private Element createElementIfNotExists(Element e, String indexName) {
		Element entity = elementRepository.findSimpleElement("__idIndexKey__", e.getId(), template, indexName);
		if (entity == null) {
			entity = saveElement(e, indexName);
		}
		return entity;
	}

	private Element createOrUpdateElement(Element e, String indexName) {
		Element entity = elementRepository.findSimpleElement("__idIndexKey__", e.getId(), template, indexName);
		if (entity == null) {
			entity = saveElement(e, indexName);
		} else {
			deleteElementAndFromAllIndexes(entity);
			entity = saveElement(e, indexName);
		}
		return entity;
	}

	private Element saveElement(Element e, String indexName) {
		// Stores the index name on the element so deleteFromAllIndexes can later find which index
		// holds its id.
		e.addMetaAttribute("__elementSpecificIndexType__", indexName);

		addMetaAttributes(e);

		Element entity = elementRepository.save(e);
		return updateElementIndexes(entity, indexName);
	}

	/**
	 * The group normalizer is applied first, then each index normalizer; a normalizer sharing the
	 * group's normalized key would overwrite it.
	 */
	private void addMetaAttributes(Element entity) {
		if (groupNormalizer != null) {

			addNormalizedAttribute(entity, groupNormalizer);
		}

		if (indexNormalizers != null) {

			for (Normalizer n : indexNormalizers) {

				addNormalizedAttribute(entity, n);
			}
		}
	}

	/**
	 * An element without the normalizer's source attribute gets no meta attribute, for example a
	 * contribution lacking that key.
	 */
	private void addNormalizedAttribute(Element entity, Normalizer n) {
		String value = entity.getAttribute(n.getKey());

		if (value != null) {
			entity.addMetaAttribute(n.getNormalizedKey(), n.normalizeForSave(value));
		}

	}

	private Element deleteFromAllIndexes(Element savedElement) {

		// Elements that were never saved through saveElement have no index type and are left in
		// their indexes.
		String indexType = savedElement.getMetaAttribute(Element.convertToMetaIndexKey("__elementSpecificIndexType__"));

		// is managed ?
		if (indexType != null) {
			PropertyContainer node = elementRepository.findSimplePropertyContainer("__idIndexKey__", savedElement.getId(), template, indexType);

			if (node != null) {
				// Entries are removed from every node index, not only the stamped one, so no stale
				// entry survives in any index.
				String[] allIndexes = graphDatabaseService.index().nodeIndexNames();
				for (String indexName : allIndexes) {
					template.getGraphDatabase().getIndex(indexName).remove(node);
				}
			}
		}

		return savedElement;

	}

	@Override
	public void deleteAllIndexes() {

		String[] allIndexes = graphDatabaseService.index().nodeIndexNames();

		for (String indexName : allIndexes) {
			// keep the types index
			if(!"__types__".equals(indexName)){
				template.getGraphDatabase().getIndex(indexName).delete();
			}
		}
	}

	/**
	 * Removing old entries first means a changed or removed attribute leaves no stale index value
	 * behind.
	 */
	@Override
	public Element updateElementIndexes(Element savedElement, String indexName) {

		// 1. find all indexes for this element and remove this
		deleteFromAllIndexes(savedElement);

		// 2. add indexes
		addIndex(savedElement.getNodeId(), indexName, "__idIndexKey__", savedElement.getId());
		// Indexes the id, parent id, plain attributes, sorted attributes and meta attributes, all
		// under the given index name.
		addIndex(savedElement.getNodeId(), indexName, "__parentIdIndexKey__", savedElement.getParentId());
		for (String key : savedElement.getAttributesKeys()) {
			addIndex(savedElement.getNodeId(), indexName, key, savedElement.getAttribute(key));
		}

		for (String key : savedElement.getSortedAttributesKeys()) {
			addIndex(savedElement.getNodeId(), indexName, key, savedElement.getSortedAttribute(key));
		}

		for (String key : savedElement.getMetaAttributesKeys()) {
			addIndex(savedElement.getNodeId(), indexName, key, savedElement.getMetaAttribute(key));
		}

		return savedElement;
	}

	private void addIndex(long entityId, String indexName, String indexKey, String indexValue) {

		// Resolves the graph node from its internal node id on every call, once per indexed key.
		PropertyContainer pc = template.getNode(entityId);
		template.index(indexName, pc, indexKey, indexValue);

	}

	private void createRootRelation(Element rootNode) {
		// Looks only one step back along incoming root-relation edges, so a root that already has
		// an anchor link is not linked twice.
		TraversalDescription rootRelationsFinder = new MonoDirectionalTraversalDescription().breadthFirst()
				.relationships(DynamicRelationshipType.withName("root-relation"), Direction.INCOMING).evaluator(Evaluators.atDepth(1));
		Iterator<Path> it = template.traverse(rootNode, rootRelationsFinder).iterator();
		if (!it.hasNext()) {
			rootRepository.save(new RootRelation(getReferenceElement(), rootNode));
		}
	}

	private void createIdentityRelation(Element rootNode, Element personNode) {

		identityRepository.save(new IdentityRelation(rootNode, personNode));

	}

	private void createReferenceRelation(Element personNode, Element personContribution, String role, int order) {
		referenceRepository.save(new ReferenceRelation(personNode, personContribution, role, order));
	}

	/**
	 * One fixed id identifies the shared anchor node that all person-being roots hang from.
	 */
	private Element getReferenceElement() {
		String referenceId = "__#$%uniqueReferenceId%$#__";
		return getReferenceElement(referenceId);
	}

	private Element getReferenceElement(String id) {
		// The anchor is looked up in the root index by id and created on first use.
		Element referenceElement = elementRepository.findSimpleElement("__idIndexKey__", id, template, "rootIndexName");
		if (referenceElement == null) {
			// Creation runs in its own transaction; if the save or indexing throws, finish runs
			// without success and the transaction is rolled back.
			Transaction tr = graphDatabaseService.beginTx();
			try {
				referenceElement = elementRepository.save(new Element(id, id));
				// The anchor is indexed only by id and carries no index-type stamp, so
				// deleteFromAllIndexes leaves it in place.
				addIndex(referenceElement.getNodeId(), "rootIndexName", "__idIndexKey__", referenceElement.getId());
				tr.success();
			} finally {
				tr.finish();
			}
		}
		return referenceElement;
	}

	@Override
	public void setAllowedKeys(String... allowedKeys) {
		this.allowedKeys = allowedKeys;
	}

	@Override
	public String[] getAllowedKeys() {
		return allowedKeys;
	}

}
