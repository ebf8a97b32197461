/*
 * Stores typed citation links between content nodes in a Neo4j graph and answers paged queries
 * over them. Adding citations loads the source node, which must exist. It adds the type to
 * relations the source already has to a target, or creates new relations to targets, creating
 * missing target nodes on the way, and then saves the source. Removing strips one type from each
 * of the source's relations and drops relations that are left with no type. The query methods
 * build a Pageable, call a ContentRepository query and convert the resulting Spring Data page into
 * the API Page type through PageToPageFunction.
 */
package pl.edu.sybeto.synat.services.index.people.neo4j;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import pl.edu.sybeto.synat.api.services.index.people.CitationsService;
import pl.edu.sybeto.synat.api.services.index.people.model.CitationType;
import pl.edu.sybeto.synat.api.services.index.people.model.Page;
import pl.edu.sybeto.synat.api.services.index.people.query.SearchCitationsQuery;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.ContentNode;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.relation.CitationRelation;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.result.Citation;
import pl.edu.sybeto.synat.services.index.people.neo4j.repository.ContentRepository;
import pl.edu.sybeto.synat.services.index.people.neo4j.repository.ElementRepository;
import pl.edu.sybeto.synat.services.index.people.neo4j.repository.RelationRepository;
import pl.edu.sybeto.synat.services.index.people.neo4j.utils.CitationConverterFunction;
import pl.edu.sybeto.synat.services.index.people.neo4j.utils.CitationTypeNamePredicate;
import pl.edu.sybeto.synat.neo4j.services.people.utils.DummyFunction;
import pl.edu.sybeto.synat.services.index.people.neo4j.utils.PageToPageFunction;
import pl.edu.sybeto.synat.services.index.people.neo4j.utils.PageableQueryToPageFunction;

/**
 * Default implementation of {@link CitationsService}
 */
@Component(Neo4jCitationsServiceImpl.BEAN_NAME)
@Transactional("neo4jTransactionManager")
public class Neo4jCitationsServiceImpl extends ServiceBase implements CitationsService {

    /**
     * Registers the service name and version with ServiceBase.
     */
    public Neo4jCitationsServiceImpl() {
        super("CitationsService", "0.0.1");
    }

    public static final String BEAN_NAME = "neo4jCitationsServiceImpl";
    
    /**
     * Turns a repository page of graph-side Citation results into an API page, converting each
     * element with CitationConverterFunction; shared by all four most-cited queries.
     */
    private PageToPageFunction<Citation, pl.edu.sybeto.synat.api.services.index.people.model.Citation> citationsPageFunction =
            new PageToPageFunction<Citation, pl.edu.sybeto.synat.api.services.index.people.model.Citation>(new CitationConverterFunction());
    
    /**
     * Maps a repository page of string ids into an API page, applying DummyFunction to each
     * element.
     */
    private PageToPageFunction<String, String> simpleStringMapFunction = new PageToPageFunction<String, String>(new DummyFunction<String>());
    
    @Autowired
    private PageableQueryToPageFunction pageableQueryToPageFunction;
    
    @Autowired
    private ContentRepository contentRepository;
    
    @Autowired
    private ElementRepository elementRepository;
    
    @Autowired
   	private RelationRepository relationRepository;
    
    @Override
    public void addCitation(String fromDocumentId, String toDocumentId, CitationType citationType) {
        // Wraps the single target in a one-element list so that it follows exactly the merge rules
        // of addCitations.
        addCitations(fromDocumentId, Arrays.asList(toDocumentId), citationType);
    }

    @Override
    public Page<String> getCitations(SearchCitationsQuery query) {
        Pageable pageable = pageableQueryToPageFunction.apply(query);
        
        org.springframework.data.domain.Page<String> result;
        
        // The reverse flag selects getCitedBy instead of getCitations; both receive the source id,
        // the citation type's enum name and the same paging.
        if (query.isReverse()) {
            result = contentRepository.getCitedBy(query.getSourceContentId(), query.getCitationType().name(), pageable);
        } else {
            result = contentRepository.getCitations(query.getSourceContentId(), query.getCitationType().name(), pageable);
        }
        
        return simpleStringMapFunction.apply(result);
    }

    @Override
    public void removeCitations(String documentId, CitationType citationType) {
        // Throws GeneralServiceException if the document has no node; nothing is created here.
        ContentNode contentNode = getContentNodeById(documentId, false);
        
        Iterator<CitationRelation> relationsIt = contentNode.getCitations().iterator();
        
        while (relationsIt.hasNext()) {
            CitationRelation citationRelation = relationsIt.next();
            
            boolean modified = false;
            Iterator<CitationType> typeIt = citationRelation.getTypes().iterator();
            while (typeIt.hasNext()) {
                CitationType type = typeIt.next();
                // Matching goes through CitationTypeNamePredicate; the break means at most one
                // matching type is removed from each relation.
                CitationTypeNamePredicate namePredicate = new CitationTypeNamePredicate(citationType);
                if (namePredicate.apply(type)) {
                    typeIt.remove();
                    modified = true;
                    break;
                }
            }
            
            // A relation with no types left, including one that was already empty, is dropped from
            // the node's collection and disappears when the node is saved below; a relation that
            // only lost a type is saved directly.
            if (citationRelation.getTypes().isEmpty()) {  // if no types left
                relationsIt.remove();
            } else if (modified) {
                relationRepository.save(citationRelation);
            }
        }
        
        contentRepository.save(contentNode);
    }
    
    /**
     * Looks the node up by id; with createNode false a missing node throws
     * GeneralServiceException, and with true a new node with that id is saved and returned.
     */
    private ContentNode getContentNodeById(String documentId, boolean createNode) {
        ContentNode contentNode = elementRepository.findContentNodeById(documentId);
        
        if (contentNode == null && !createNode) {
            throw new GeneralServiceException("Required node: "+documentId + " doesn't exist");
        }
        
        if (contentNode == null) {
            contentNode = new ContentNode();
            contentNode.setId(documentId);
            contentRepository.save(contentNode);
        }
        return contentNode;
    }

    @Override
    public void addCitations(String fromDocumentId, Collection<String> toDocumentIds, CitationType citationType) {
        CitationTypeNamePredicate predicate = new CitationTypeNamePredicate(citationType);
        // The source must exist; only target nodes are created on demand.
        ContentNode sourceNode = getContentNodeById(fromDocumentId, false);
        
        // Copying into a set drops duplicate target ids, so [A, B, B] yields at most one relation
        // per target.
        Set<String> newDocuments = new HashSet<>(toDocumentIds);
        for (CitationRelation citationRelation : sourceNode.getCitations()) {
            String id = citationRelation.getEndNode().getId();
            // remove returns true only for ids still pending, so the ids left afterwards are
            // exactly the targets with no existing relation. Example: existing relation to A with
            // {X}, adding [A, B] with Y gives A {X, Y} and a new relation to B with {Y}.
            if (newDocuments.remove(id)) { // there is a relation already
                //check if the given type is already in the relation
                if (!FluentIterable.from(citationRelation.getTypes()).anyMatch(predicate)) {
                    citationRelation.getTypes().add(citationType);
                    relationRepository.save(citationRelation);
                }
            }
        }
        
        // create new relations
        for (String toDocumentId : newDocuments) {
            // Missing targets are created and saved before the relation points at them.
            ContentNode targetNode = getContentNodeById(toDocumentId, true);
            CitationRelation relation = new CitationRelation(sourceNode, targetNode, Sets.newHashSet(citationType));
            sourceNode.getCitations().add(relation);
        }
        
        // Saving the source persists the relations added to its collection above.
        contentRepository.save(sourceNode);
    }

    @Override
    public Page<pl.edu.sybeto.synat.api.services.index.people.model.Citation> getMostCitedPublications(Integer pageNumber, Integer pageSize, CitationType citationType) {
        // Spring Data page numbers are zero-based; results come sorted by the "count" property,
        // highest first.
        Pageable pageable = new PageRequest(pageNumber, pageSize, new Sort(Sort.Direction.DESC, "count"));
        return citationsPageFunction.apply(contentRepository.getMostCitedPublications(citationType.name(), pageable));
    }

    @Override
    public Page<pl.edu.sybeto.synat.api.services.index.people.model.Citation> getMostCitedPublicationsByAuthor(Integer pageNumber, Integer pageSize, String authorId, CitationType citationType) {
        Pageable pageable = new PageRequest(pageNumber, pageSize, new Sort(Sort.Direction.DESC, "count"));
        // Same paging and ordering as above, with the repository query narrowed by the author id.
        return citationsPageFunction.apply(contentRepository.getMostCitedPublicationsByAuthor(authorId, citationType.name(), pageable));
    }

    @Override
    public Page<pl.edu.sybeto.synat.api.services.index.people.model.Citation> getMostCitedAuthors(Integer pageNumber, Integer pageSize, CitationType citationType) {
        Pageable pageable = new PageRequest(pageNumber, pageSize, new Sort(Sort.Direction.DESC, "count"));
        // Same paging and ordering as above, using the repository's most-cited-authors query.
        return citationsPageFunction.apply(contentRepository.getMostCitedAuthors(citationType.name(), pageable));
    }

    @Override
    public Page<pl.edu.sybeto.synat.api.services.index.people.model.Citation> getMostCitedAuthorsByAuthor(Integer pageNumber, Integer pageSize, String authorId, CitationType citationType) {
        Pageable pageable = new PageRequest(pageNumber, pageSize, new Sort(Sort.Direction.DESC, "count"));
        // Same paging and ordering as above, using the author-filtered most-cited-authors query.
        return citationsPageFunction.apply(contentRepository.getMostCitedAuthorsByAuthor(authorId, citationType.name(), pageable));
    }

}
