/*
 * Keeps a Neo4j graph of one root node plus person, identity and content nodes, and answers
 * version-filtered queries over it through Spring Data repositories. Saving an identity creates or
 * updates its node, links it to a content node when it names a document, and, given a person id
 * with no person reachable at that version, creates a person hung from the root. Saving content
 * creates its node, can drop stale contribution links, and links every listed contributor,
 * creating bare identities for unknown ids. initResources declares the indexes and the root node;
 * dropResources clears relations, nodes, then indexes.
 */
package pl.edu.sybeto.synat.services.index.people.neo4j.repository;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.neo4j.graphdb.Direction;
import org.neo4j.graphdb.DynamicRelationshipType;
import org.neo4j.graphdb.GraphDatabaseService;
import org.neo4j.graphdb.Path;
import org.neo4j.graphdb.Relationship;
import org.neo4j.graphdb.Transaction;
import org.neo4j.graphdb.index.IndexManager;
import org.neo4j.graphdb.traversal.Evaluation;
import org.neo4j.graphdb.traversal.Evaluator;
import org.neo4j.graphdb.traversal.Evaluators;
import org.neo4j.graphdb.traversal.TraversalDescription;
import org.neo4j.helpers.collection.MapUtil;
import org.neo4j.kernel.impl.traversal.MonoDirectionalTraversalDescription;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.neo4j.template.Neo4jOperations;

import pl.edu.sybeto.synat.api.services.index.people.model.ContentIndexDocument;
import pl.edu.sybeto.synat.api.services.index.people.model.ContentType;
import pl.edu.sybeto.synat.api.services.index.people.model.IdentityIndexDocument;
import pl.edu.sybeto.synat.api.services.index.people.model.PeopleIndexDocument;
import pl.edu.sybeto.synat.api.services.index.people.model.PersonIndexDocument;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.AbstractNode;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.ContentNode;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.IdentityNode;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.PersonNode;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.RootNode;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.relation.AbstractRelation;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.relation.ContentContributionRelation;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.relation.IdentityRelation;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.relation.RootRelation;
import pl.edu.sybeto.synat.services.index.people.neo4j.result.transformer.IdentityIndexDocumentToIdentityNodeTransformer;
import pl.edu.sybeto.synat.services.index.people.neo4j.result.transformer.PersonIndexDocumentToPersonNodeTransformer;

/**
 * Default People index service neo4j implementation class.
 */
public class PeopleIndexServiceRepositoryImpl extends ServiceBase implements PeopleIndexServiceRepository {

    /**
     * Passes a fixed service name and version string to ServiceBase.
     */
    public PeopleIndexServiceRepositoryImpl() {
        super("PeopleIndexService", "0.0.1");
    }

    private static Logger log = LoggerFactory.getLogger(PeopleIndexServiceRepositoryImpl.class);

    /**
     * Row keys read from the maps returned by the contribution-count query.
     */
    private static final String COUNT_COLUMN = "count";

    private static final String TYPE_COLUMN = "type";

    /**
     * Used to reload persisted nodes by internal graph id and to reach the graph's indexes when
     * dropping them.
     */
    @Autowired
    private Neo4jOperations template;

    @Autowired
    private ElementRepository elementRepository;

    @Autowired
    private RelationRepository relationRepository;

    @Autowired
    private GraphDatabaseService graphDatabaseService;

    //------------------------ LOGIC --------------------------

    /**
     * {@inheritDoc}
     */
    @Override
    public void save(PeopleIndexDocument peopleIndexDocument) {
        // Persons cannot be saved directly; they are only created as a side effect of saving an
        // identity. Unknown document types are logged and ignored rather than rejected.
        if (peopleIndexDocument instanceof PersonIndexDocument) {
            throw new IllegalArgumentException("Direct save of PersonIndexDocument not supported");
        } else if (peopleIndexDocument instanceof IdentityIndexDocument) {
            saveIdentity((IdentityIndexDocument) peopleIndexDocument);
        } else if (peopleIndexDocument instanceof ContentIndexDocument) {
            saveContent((ContentIndexDocument) peopleIndexDocument);
        } else {
            log.warn(peopleIndexDocument.getClass() + " class in not supported.");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void saveNode(AbstractNode abstractNode) {
        elementRepository.save(abstractNode);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PersonNode fetchPersonNode(String personId) {
        return elementRepository.findPersonNodeById(personId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AbstractNode fetchNode(String nodeId) {
        return elementRepository.findNodeById(nodeId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RootNode fetchRootNode() {
        return elementRepository.findRootNode();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IdentityNode fetchIdentityNode(String identityId) {
        return elementRepository.findIdentityNodeById(identityId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ContentNode fetchContentNode(String contentId) {
        return elementRepository.findContentNodeById(contentId);
    }

    @Override
    public PersonNode traversFromIdentityToPerson(IdentityNode identity, Integer version) {
        // Breadth-first from the identity over outgoing identityRelation edges only; atDepth(1)
        // keeps only direct neighbours, and the version evaluator prunes links whose version set
        // excludes the requested version.
        TraversalDescription traversal = new MonoDirectionalTraversalDescription().breadthFirst()
                .evaluator(Evaluators.atDepth(1))
                .evaluator(new IdentityRelationVersionEvaluator(version))
                .relationships(DynamicRelationshipType.withName("identityRelation"), Direction.OUTGOING);
        Iterator<AbstractNode> itr = elementRepository.findAllByTraversal(identity, traversal).iterator();
        if (!itr.hasNext()) {
            return null;
        }
        AbstractNode node = itr.next();
        // Only the first traversal result is inspected; if it is not a person node the result is
        // null, as when nothing was found.
        if (node instanceof PersonNode) {
            return (PersonNode) node;
        }
        return null;
    }

    @Override
    public Iterator<IdentityNode> traversFromContentToIdentities(ContentNode entity, Integer version) {
        // Same one-hop traversal over contribution edges. The evaluator filters only relations
        // that load as IdentityRelation, so other relation types pass whatever the version.
        TraversalDescription traversal = new MonoDirectionalTraversalDescription().breadthFirst()
                .evaluator(Evaluators.atDepth(1))
                .evaluator(new IdentityRelationVersionEvaluator(version))
                .relationships(DynamicRelationshipType.withName("contentContributionRelation"), Direction.OUTGOING);
        Iterator nodeIterator = elementRepository.findAllByTraversal(entity, traversal).iterator();
        return nodeIterator;
    }

    //------------------------ PRIVATE --------------------------

    private IdentityNode saveIdentity(IdentityIndexDocument document) {
        log.debug("Saving Identity {}", document.getId());
        AbstractNode entity = fetchIdentityNode(document.getId());
        boolean isNew = (entity == null);
        // An existing node is reloaded by its internal graph id so the transformer updates the
        // persisted entity instead of building a duplicate.
        IdentityNode node = IdentityIndexDocumentToIdentityNodeTransformer.transform((isNew ? new IdentityNode() : template.findOne(entity.getNodeId(), IdentityNode.class)), document);
        node=elementRepository.save(node);

        // Registers this identity as a contributor of the named document. contributorIdsComplete
        // is false, so the content's other contributor links are kept; e.g. identity "i1" naming
        // document "d7" only adds the d7→i1 link.
        if (StringUtils.isNotBlank(document.getDocumentId())) {
            saveContent(new ContentIndexDocument(document.getDocumentId(), ContentType.PUBLICATION, false)
                    .setContributorIdentityIds(new String[]{document.getId()})
                    .setVersion(document.getVersion()));
        }
        //create person
        if (traversFromIdentityToPerson(node, document.getVersion()) == null && StringUtils.isNotBlank(document.getPersonId())) {
            String personId = StringUtils.isNotBlank(document.getPersonId()) ? document.getPersonId() : document.getId();
            PersonNode personNode = savePerson(new PersonIndexDocument(personId, document.getVersion()));

            // A link may exist yet be pruned by the traversal because its version set lacks this
            // version; then the version is added instead of creating a second link. Example: link
            // versions {1}, document version 2 → {1, 2}.
            IdentityRelation rel = elementRepository.getRelationshipBetween(node, personNode, IdentityRelation.class, "identityRelation");
            if (rel == null) {
                createIdentityRelation(node, personNode, document.getVersion());
            } else {
                rel.getVersions().add(document.getVersion());
                relationRepository.save(rel);
            }
        }
        return node;
    }

    /**
     * Used only from saveIdentity. The version is overwritten on every save, while the creation
     * timestamp is set only when not yet positive, so the first save's time is kept.
     */
    private PersonNode savePerson(PersonIndexDocument document) {
        log.debug("Saving Person {}", document.getId());
        AbstractNode entity = fetchPersonNode(document.getId());
        boolean isNew = (entity == null);
        PersonNode node = PersonIndexDocumentToPersonNodeTransformer.transform((isNew ? new PersonNode() : template.findOne(entity.getNodeId(), PersonNode.class)), document);
        node.setVersion(document.getVersion());
        if (node.getCreationTimestamp() <= 0) {
            node.setCreationTimestamp(new Date().getTime());
        }
        node = elementRepository.save(node);

        // Only newly created persons get a link to the root, so repeated saves do not add
        // duplicate root links.
        if (isNew) {
            createRootRelation(node);
        }
        return node;
    }

    /**
     * The content type is set only when the node is first created; later saves leave it unchanged.
     * A new node has no links, so removal is skipped for it.
     */
    private AbstractNode saveContent(ContentIndexDocument document) {
        log.debug("Saving Content {}", document.getId());
        ContentNode entity = fetchContentNode(document.getId());
        if (entity == null) {
            ContentNode node = new ContentNode();
            node.setId(document.getId());
            node.setType(document.getContentType().getTypeName());
            entity = elementRepository.save(node);
        } else if (document.isContributorIdsComplete()) {
            removeOldContentRelations(entity, document);
        }

        // A null contributor list adds nothing; combined with a complete flag it still removes
        // every linked identity at this version.
        if (document.getContributorIdentityIds() != null) {
            addContentRelations(entity, document);
        }
        return entity;
    }

    /**
     * Each contributor id gets at most one contribution link; an existing link between the pair is
     * detected and reused.
     */
    private void addContentRelations(ContentNode entity, ContentIndexDocument document) {
        for (String contributorIdentityId : document.getContributorIdentityIds()) {
            IdentityNode identity = fetchIdentityNode(contributorIdentityId);

            if (identity != null) {
                ContentContributionRelation rel = elementRepository.getRelationshipBetween(entity, identity, ContentContributionRelation.class, "contentContributionRelation");
                if (rel == null) {
                    createContentRelation(entity, identity);
                }
            } else {
                log.warn("Identity {} not found added simple identity!", contributorIdentityId, document.getId());

                // An unknown contributor becomes a minimal identity carrying only its id and the
                // content's version, then is linked like a known one.
                IdentityIndexDocument identityIndexDocument = new IdentityIndexDocument(contributorIdentityId);

                identityIndexDocument.setVersion(document.getVersion());
                identity = saveIdentity(identityIndexDocument);

                ContentContributionRelation rel = elementRepository.getRelationshipBetween(entity, identity, ContentContributionRelation.class, "contentContributionRelation");
                if (rel == null) {
                    createContentRelation(entity, identity);
                }
            }
        }
    }

    /**
     * Deletes links to identities reachable at the document's version that are missing from its
     * contributor list. Example: links to i1, i2, i3 and list {i1, i3} → only the i2 link is
     * deleted.
     */
    private void removeOldContentRelations(ContentNode entity, ContentIndexDocument document) {
        Iterator<IdentityNode> itr = traversFromContentToIdentities(entity, document.getVersion());
        while (itr.hasNext()) {
            AbstractNode node = itr.next();
            if (document.getContributorIdentityIds() != null && Arrays.asList(document.getContributorIdentityIds()).contains(node.getId())) {
                continue;
            }
            deleteRelation((AbstractRelation<?, ?>) elementRepository.getRelationshipBetween(entity, node, ContentContributionRelation.class, "contentContributionRelation"));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void delete(String documentId) {
        log.debug("Remove document id: {}", documentId);
        // Looks the node up by its document id; an unknown id does nothing.
        AbstractNode entity = fetchNode(documentId);
        if (entity != null) {
            deleteElement(entity);
        }
    }

    private void deleteElement(AbstractNode entity) {
        elementRepository.delete(entity);
    }

    private void deleteRelation(AbstractRelation<?, ?> relation) {
        relationRepository.delete(relation);
    }

    private void createRootRelation(AbstractNode personNode) {
        // Creates the root node on demand if it does not yet exist.
        AbstractNode rootNode = createStartNode();
        relationRepository.save(new RootRelation(personNode, rootNode));
    }

    private void createIdentityRelation(IdentityNode identityNode, PersonNode personNode, Integer version) {
        IdentityRelation relation = new IdentityRelation(identityNode, personNode);
        // A null version leaves the set empty, and the evaluator lets empty-set links match any
        // version.
        if (version != null) {
            relation.getVersions().add(version);
        }
        relationRepository.save(relation);
    }

    private void createContentRelation(ContentNode contentNode, IdentityNode identityNode) {
        relationRepository.save(new ContentContributionRelation(contentNode, identityNode));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initResources() {
        // Index declarations are committed in their own transaction before the root node is saved.
        // Marking success before close commits; an exception skips success, so close rolls the
        // work back.
        Transaction transaction = graphDatabaseService.beginTx();
        try {
            IndexManager index = graphDatabaseService.index();
            index.forNodes("rootIndexName");
            index.forNodes("identityIndexName");
            index.forNodes("contentIndexName");
            // The identity full-text index is configured to lower-case values so lookups ignore
            // case.
            index.forNodes("fulltextIdentityIndexName", MapUtil.stringMap("to_lower_case", "true", "type", "fulltext"));
            index.forNodes("personIndexName");
            index.forNodes("identityRelation");
            index.forNodes("rootRelation");
            index.forNodes("contentContributionRelation");
            transaction.success();
        } finally {
            transaction.close();
        }

        transaction = graphDatabaseService.beginTx();
        try {
            // Idempotent: an existing root node is reused, so repeated initialisation leaves one
            // root.
            createStartNode();
            transaction.success();
        } finally {
            transaction.close();
        }
    }

    /**
     * Returns the existing root node or saves a new one; shared by initResources and person
     * creation.
     */
    private AbstractNode createStartNode() {
        RootNode entity = fetchRootNode();
        if (entity == null) {
            entity = elementRepository.save(new RootNode());
        }
        return entity;
    }

    private void deleteAllIndexes() {
        String[] allIndexes = graphDatabaseService.index().nodeIndexNames();
        for (String indexName : allIndexes) {
            // Every node index except "__types__" is deleted.
            if (!"__types__".equals(indexName)) {
                template.getGraphDatabase().getIndex(indexName).delete();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public void dropResources() {
        // Relations are deleted before nodes because Neo4j refuses to delete a node that still has
        // relationships; indexes go last, each step in its own transaction.
        Transaction transaction = graphDatabaseService.beginTx();
        try {
            relationRepository.deleteAll();
            transaction.success();
        } finally {
            transaction.close();
        }
        transaction = graphDatabaseService.beginTx();
        try {
            elementRepository.deleteAll();
            transaction.success();
        } finally {
            transaction.close();
        }

        transaction = graphDatabaseService.beginTx();
        try {
            deleteAllIndexes();
            transaction.success();
        } finally {
            transaction.close();
        }
    }

    @Override
    public Map<String, Long> countPersonContributionsByType(PersonNode node, Integer version) {
        // Rows with a null type are skipped and a repeated type overwrites the earlier count.
        // Example: rows {type PUBLICATION, count 3} give PUBLICATION → 3.
        String queryVersion = getVersion(version);
        List<Map<String, Object>> typeCounts = elementRepository.countPersonContributionsByType(node, queryVersion);
        Map<String, Long> result = new HashMap<String, Long>();

        for (Map<String, Object> typeCount : typeCounts) {

            Object type = typeCount.get(TYPE_COLUMN);
            if (type == null) {
                continue;
            }
            result.put(type.toString(), (Long) typeCount.get(COUNT_COLUMN));
        }

        return result;
    }

    /**
     * A null version falls back to the root node's version; the result is passed to repository
     * queries as a string, e.g. 5 → "5".
     */
    private String getVersion(Integer version) {
        Integer v = version == null ? fetchRootNode().getVersion() : version;
        return String.valueOf(v);
    }
    @Override
    public Set<IdentityNode> findPersonIdentities(PersonNode entity, Integer version) {
        String queryVersion = getVersion(version);
        return elementRepository.findPersonIdentities(entity, queryVersion);
    }

    /**
     * Decides per path whether the last relation is valid at the requested version.
     */
    private final class IdentityRelationVersionEvaluator implements Evaluator {

        private final Integer version;

        private IdentityRelationVersionEvaluator(Integer version) {
            this.version = version;
        }

        @Override
        public Evaluation evaluate(Path path) {
            Relationship relationship = path.lastRelationship();
            // The starting path has no relationship yet, so the start node is included and
            // traversal continues.
            if (relationship == null) {
                return Evaluation.INCLUDE_AND_CONTINUE;
            }

            // The relation entity is loaded by relationship id to read its stored version set.
            AbstractRelation<?, ?> relation = relationRepository.findOne(relationship.getId());
            if (relation instanceof IdentityRelation) {
                Set<Integer> versions = ((IdentityRelation) relation).getVersions();

                // Only a non-empty set lacking the version prunes the branch. Example: versions
                // {1, 2} with version 3 prune; version 2 passes; a null version prunes, since
                // contains(null) is false.
                if (versions != null && !versions.isEmpty() && !versions.contains(version)) {
                    return Evaluation.EXCLUDE_AND_PRUNE;
                }
            }
            return Evaluation.INCLUDE_AND_CONTINUE;
        }
    }

	@Override
	public PersonNode findCurrentPerson(PersonNode personNode, Integer version) {
		// The version must be non-null here; unlike the other queries it does not fall back to the
		// root node's version.
		return elementRepository.findCurrentPerson(personNode, version.toString());
	}
}
