/*
 * Keeps a Neo4j graph of root, person, identity and content nodes, each found by its "id" property
 * in a named index, and the relations between them. save() sends identity and content documents to
 * separate paths. Saving an identity creates or updates its person node, which is linked to the
 * root, then the identity node, which is linked to that person. It may then link a content node,
 * and finally recomputes the person's counts and main name through the searcher. Saving content
 * finds or creates the content node, drops contribution relations to identities no longer listed
 * and adds any that are missing. initResources() and dropResources() create or wipe the indexes
 * and data, each inside one transaction.
 */
package pl.edu.sybeto.synat.services.index.people.neo4j.repository;

import java.util.Arrays;
import java.util.Iterator;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.neo4j.graphdb.Direction;
import org.neo4j.graphdb.DynamicRelationshipType;
import org.neo4j.graphdb.GraphDatabaseService;
import org.neo4j.graphdb.Transaction;
import org.neo4j.graphdb.index.IndexManager;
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
import pl.edu.sybeto.synat.api.services.index.people.model.PersonData;
import pl.edu.sybeto.synat.api.services.index.people.model.PersonIndexDocument;
import pl.edu.sybeto.synat.api.services.index.people.query.FetchPersonContentContributionQuery;
import pl.edu.sybeto.synat.api.services.index.people.query.FetchPersonDataQuery;
import pl.edu.sybeto.synat.api.services.index.people.query.FetchPersonIdentityDataQuery;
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
import pl.edu.sybeto.synat.services.index.people.neo4j.searcher.PeopleIndexSearcher;

public class PeopleIndexServiceRepositoryImpl implements PeopleIndexServiceRepository {

    // ------------------------ LOGGING --------------------------------------

    private static Logger        log           = LoggerFactory.getLogger(PeopleIndexServiceRepositoryImpl.class);

    // ------------------------ FIELDS --------------------------------------

    @Autowired
    private Neo4jOperations      template;

    @Autowired
    private ElementRepository    elementRepository;

    @Autowired
    private RelationRepository   relationRepository;

    @Autowired
    private GraphDatabaseService graphDatabaseService;

    @Autowired
    private PeopleIndexSearcher  searcher;

    // ------------------------ LOGIC --------------------------------------

    @Override
    public void save(PeopleIndexDocument document) {

        // Person nodes are only created as a side effect of saving an identity, through
        // savePerson, so a direct person save is refused.
        if (document instanceof PersonIndexDocument) {
            throw new IllegalArgumentException("Direct save of PersonIndexDocument not supported");
        }

        if (document instanceof IdentityIndexDocument) {
            saveIdentity((IdentityIndexDocument) document);
        } else if (document instanceof ContentIndexDocument) {
            saveContent((ContentIndexDocument) document);
        } else {
            // Any other document type is logged and skipped without an exception.
            log.warn(document.getClass() + " class in not supported.");
        }

    }

    // ------------------------ PRIVATE METHODS --------------------------------------

    private IdentityNode saveIdentity(IdentityIndexDocument identityDocument) {
        log.debug("Saving Identity {}", identityDocument.getId());

        // A null result means this identity id is not yet stored, and that decides both node
        // creation and whether the person relation is made below.
        AbstractNode entity = (AbstractNode) elementRepository.findByPropertyValue("identityIndexName", "id",
                identityDocument.getId());
        boolean isNew = (entity == null);

        // The person is saved before the identity so that the IdentityRelation can point at an
        // existing node; for a new person this also attaches it to the root.
        PersonNode personNode = savePerson(new PersonIndexDocument(identityDocument.getPersonId()));

        // An existing identity is converted to IdentityNode so the transformer overwrites its
        // properties instead of creating a second node with the same id.
        IdentityNode node = isNew ? new IdentityNode() : (IdentityNode) template.convert(entity, IdentityNode.class);
        // update properties
        node = IdentityIndexDocumentToIdentityNodeTransformer.transform(node, identityDocument);
        // The saved instance is kept because it is the one used to build the relation.
        node = elementRepository.save(node);
        // The identity-to-person relation is only created on the first save of an identity; later
        // saves just update properties.
        if (isNew) {
            createIdentityRelation(node, personNode);
        }

        // Create partial content document
        if (StringUtils.isNotBlank(identityDocument.getDocumentId())) {
            // Only the relation to this identity is added; relations to other contributors of the
            // content node are kept.
            ContentIndexDocument contentDocument = new ContentIndexDocument(identityDocument.getDocumentId(),
                    ContentType.PUBLICATION).setContributorIdentityIds(new String[] { identityDocument.getId() });
            // Unlike saveContent, no old relations are removed here, and the PUBLICATION type only
            // applies if the content node is created now.
            addContentRelations(findOrCreateContent(contentDocument), contentDocument);
        }

        // Refresh Person Node props
        enrichAndSavePersonNode(personNode);

        return node;
    }

    /**
     * Counts are the sizes of searcher results over the graph, so they only include relations
     * already saved before this call; for example, three publication contributions give
     * documentCount 3.
     */
    private PersonNode enrichAndSavePersonNode(PersonNode entity) {
        String personId = entity.getId();

        // PUBLICATION count
        int publicationCount = this.searcher.search(
                new FetchPersonContentContributionQuery(personId, ContentType.PUBLICATION)).getItems().size();
        entity.setDocumentCount(publicationCount);

        // COLLECTION count
        int collectionCount = this.searcher.search(
                new FetchPersonContentContributionQuery(personId, ContentType.COLLECTION)).getItems().size();
        entity.setCollectionCount(collectionCount);

        // Name
        PersonData personData = this.searcher.search(new FetchPersonIdentityDataQuery(personId)).getPersonData();
        // The main name is changed only when the searcher returns at least one name; otherwise the
        // stored value is kept.
        if (null != personData && CollectionUtils.isNotEmpty(personData.getNames())) {
            entity.setMainName(personData.getNames().get(0));
        }
        return elementRepository.save(entity);
    }

    private PersonNode savePerson(PersonIndexDocument personDocument) {
        log.debug("Saving Person {}", personDocument.getId());

        // Upsert by person id in "personIndexName", mirroring saveIdentity.
        AbstractNode entity = (AbstractNode) elementRepository.findByPropertyValue("personIndexName", "id",
                personDocument.getId());

        boolean isNew = (entity == null);
        PersonNode node = isNew ? new PersonNode() : (PersonNode) template.convert(entity, PersonNode.class);

        // Counts and main name are copied from the document here; callers in this class follow
        // with enrichAndSavePersonNode, which recomputes them.
        node = PersonIndexDocumentToPersonNodeTransformer.transform(node, personDocument);
        node = elementRepository.save(node);
        if (isNew) {
            // Only a newly created person is linked to the root node, so repeated saves add no
            // extra root relations.
            createRootRelation(node);
        }
        return node;

    }

    /**
     * Maps an identity id to its person node: the searcher supplies the person id, then the node
     * is loaded from "personIndexName".
     */
    private PersonNode getPerson(String identityId) {
        PersonData personData = this.searcher.search(new FetchPersonDataQuery(identityId)).getPersonData();
        AbstractNode entity = (AbstractNode) elementRepository.findByPropertyValue("personIndexName", "id",
                personData.getId());
        PersonNode ret = template.convert(entity, PersonNode.class);
        return ret;
    }

    private AbstractNode saveContent(ContentIndexDocument contentDocument) {
        log.debug("Saving Content {}", contentDocument.getId());

        AbstractNode entity = findOrCreateContent(contentDocument);

        // Stale relations are removed before new ones are added, so the content ends with exactly
        // the listed contributors that exist as identity nodes.
        removeOldContentRelations(entity, contentDocument);
        addContentRelations(entity, contentDocument);

        return entity;
    }

    /**
     * The content type is set only when the node is created; an existing node keeps its type.
     */
    private AbstractNode findOrCreateContent(ContentIndexDocument contentDocument) {
        AbstractNode entity = (AbstractNode) elementRepository.findByPropertyValue("contentIndexName", "id",
                contentDocument.getId());
        if (entity == null) {
            ContentNode node = new ContentNode();
            node.setId(contentDocument.getId());
            node.setType(contentDocument.getContentType().getTypeName());
            entity = elementRepository.save(node);
        }
        return entity;
    }

    private void addContentRelations(AbstractNode entity, ContentIndexDocument contentDocument) {
        for (String contributorIdentityId : contentDocument.getContributorIdentityIds()) {
            AbstractNode identity = (AbstractNode) elementRepository.findByPropertyValue("identityIndexName", "id",
                    contributorIdentityId);
            // Contributor ids with no stored identity are skipped with a debug log, so saving
            // identities later does not link them retroactively.
            if (identity != null) {
                AbstractRelation rel = elementRepository.getRelationshipBetween(entity, identity,
                        ContentContributionRelation.class, "contentContributionRelation");
                // The existing-relation check keeps repeated saves from duplicating the
                // contribution relation.
                if (rel == null) {
                    createContentRelation(entity, identity);
                }

                // Each found contributor's person is re-enriched even if the relation already
                // existed, so counts stay current.
                enrichAndSavePersonNode(getPerson(identity.getId()));
            } else {
                log.debug("Identity {} not found relation to {} not added!", contributorIdentityId,
                        contentDocument.getId());
            }
        }
    }

    private void removeOldContentRelations(AbstractNode entity, ContentIndexDocument contentDocument) {
        // Remove old relations
        final TraversalDescription traversal = new MonoDirectionalTraversalDescription().breadthFirst()
                .evaluator(Evaluators.atDepth(1))
                .relationships(DynamicRelationshipType.withName("contentContributionRelation"), Direction.OUTGOING);
        Iterator<AbstractNode> itr = elementRepository.findAllByTraversal(entity, traversal).iterator();
        while (itr.hasNext()) {
            AbstractNode node = itr.next();
            // For example, with stored contributors A and B and a document listing B and C, only
            // the relation to A is deleted here; C is added by addContentRelations.
            if (!Arrays.asList(contentDocument.getContributorIdentityIds()).contains(node.getId())) {
                deleteRelation(elementRepository.getRelationshipBetween(entity, node, ContentContributionRelation.class,
                        "contentContributionRelation"));
            }
        }
    }

    @Override
    public void delete(String documentId) {
        log.debug("Remove document id: {}", documentId);

        // The id is searched in the identity, person and content indexes, so any matching node
        // type is deleted.
        AbstractNode entity = elementRepository.findById(documentId, this.template, "identityIndexName",
                "personIndexName", "contentIndexName");

        if (entity != null) {
            deleteElement(entity);
        }
    }

    private void deleteElement(AbstractNode entity) {
        elementRepository.delete(entity);
    }

    private void deleteRelation(AbstractRelation relation) {
        relationRepository.delete(relation);
    }

    private void createRootRelation(AbstractNode personNode) {
        // The root is looked up, or created if absent, before linking, so persons can be saved
        // even if initResources was not called.
        AbstractNode rootNode = createStartNode();
        relationRepository.save(new RootRelation(personNode, rootNode));
    }

    private void createIdentityRelation(AbstractNode identityNode, AbstractNode personNode) {
        relationRepository.save(new IdentityRelation(identityNode, personNode));
    }

    private void createContentRelation(AbstractNode contentNode, AbstractNode identityNode) {
        relationRepository.save(new ContentContributionRelation(contentNode, identityNode));
    }

    /** Initializes necessary resources (including indexes) for service. */
    @Override
    public void initResources() {
        // The index and root creation below is committed by success() followed by finish().
        final Transaction transaction = graphDatabaseService.beginTx();

        final IndexManager index = graphDatabaseService.index();

        // forNodes returns the named index, creating it if it does not exist, so repeated
        // initialisation is harmless.
        index.forNodes("rootIndexName");

        index.forNodes("identityIndexName");
        index.forNodes("contentIndexName");
        // The full-text index is configured to lowercase values, making searches on it
        // case-insensitive.
        index.forNodes("fulltextIdentityIndexName",
                MapUtil.stringMap(new String[] { "to_lower_case", "true", "type", "fulltext" }));
        index.forNodes("personIndexName");

        // Relation names are also registered as node indexes.
        index.forNodes("identityRelation");
        index.forNodes("rootRelation");
        index.forNodes("contentContributionRelation");

        // Ensures exactly one root node exists before any person is attached to it.
        createStartNode();
        transaction.success();
        transaction.finish();
    }

    private AbstractNode createStartNode() {
        AbstractNode entity = (AbstractNode) elementRepository
                .findByPropertyValue("rootIndexName", "id", "rootnodeId");
        if (entity == null) {
            entity = elementRepository.save(new RootNode());
        }
        return entity;
    }

    private void deleteAllIndexes() {
        String[] allIndexes = graphDatabaseService.index().nodeIndexNames();
        for (String indexName : allIndexes) {
            // The "__types__" index is kept; every other node index is deleted.
            if (!"__types__".equals(indexName)) {
                template.getGraphDatabase().getIndex(indexName).delete();
            }
        }
    }

    @Override
    public void dropResources() {
        Transaction transaction = graphDatabaseService.beginTx();

        // Relations are deleted before nodes, inside the same transaction as the index removal.
        relationRepository.deleteAll();
        elementRepository.deleteAll();
        deleteAllIndexes();

        transaction.success();
        transaction.finish();
    }

}
