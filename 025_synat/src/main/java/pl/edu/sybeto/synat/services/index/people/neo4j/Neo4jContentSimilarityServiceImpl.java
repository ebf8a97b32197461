/*
 * Maintains typed, weighted similarity relations between content nodes in Neo4j and pages through
 * them. setSimilarContents checks that every item carries the requested type, deletes the source's
 * relations of that type and then saves one new relation per item. addOrUpdateSimilarContent and
 * removeSimilarContent find the relation between two nodes whose type matches by name, then update
 * its strength, create it or delete it. Searches choose one of four repository queries depending
 * on which filters are set and copy the page into a SearchSimilarContentResult. Source nodes must
 * already exist; target nodes are created only when a new relation is built.
 */
package pl.edu.sybeto.synat.services.index.people.neo4j;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.neo4j.support.Neo4jTemplate;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import pl.edu.sybeto.synat.api.services.index.people.ContentSimilarityService;
import pl.edu.sybeto.synat.api.services.index.people.model.SimilarContent;
import pl.edu.sybeto.synat.api.services.index.people.model.SimilarityType;
import pl.edu.sybeto.synat.api.services.index.people.model.SimilarityTypeEnum;
import pl.edu.sybeto.synat.api.services.index.people.query.SearchSimilarContentQuery;
import pl.edu.sybeto.synat.api.services.index.people.result.SearchSimilarContentResult;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.ContentNode;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.relation.SimilarityRelation;
import pl.edu.sybeto.synat.services.index.people.neo4j.repository.ContentRepository;
import pl.edu.sybeto.synat.services.index.people.neo4j.repository.ElementRepository;
import pl.edu.sybeto.synat.services.index.people.neo4j.utils.PageableQueryToPageFunction;

/**
 * Neo4j implementation of {@link ContentSimilarityService}
 */
@Component(Neo4jContentSimilarityServiceImpl.BEAN_NAME)
public class Neo4jContentSimilarityServiceImpl extends ServiceBase implements ContentSimilarityService {

    /**
     * Registers the service name and version with ServiceBase.
     */
    public Neo4jContentSimilarityServiceImpl() {
        super("ContentSimilarityService", "0.0.1");
    }

    public static final String BEAN_NAME = "neo4jContenSimilarityService";
    
    @Autowired
    private PageableQueryToPageFunction pageableQueryToPageFunction;
    
    @Autowired
    private ContentRepository contentRepository;
    
    @Autowired
    private ElementRepository elementRepository;
    
    @Autowired
    private Neo4jTemplate template;
    
    @Override
    @Transactional
    public void setSimilarContents(String contentId, SimilarityType similarityType, Collection<SimilarContent> similarContents) {
        // The node lookup happens before validation, so a missing source is reported ahead of a
        // type mismatch.
        ContentNode sourceNode = getContentById(contentId, false);
        
        // check if types are correct
        validateInput(similarityType, similarContents);
        
        // delete relations of this type
        for (SimilarityRelation relation : sourceNode.getSimilarityRelations()) {
            // Only relations whose type matches by name, or that are both null, are deleted;
            // relations of other types stay.
            if (areEqual(relation.getType(), similarityType)) {
                template.delete(relation);
            }
        }
        
        // create new relations
        for (SimilarContent similarContent : similarContents) {
            SimilarityRelation relation = createSimilarityRelation(sourceNode, similarContent);
            template.save(relation);
        }
    }

    
    /**
     * Throws on the first element whose type differs by name from the requested one; an empty
     * collection passes.
     */
    private void validateInput(SimilarityType similarityType, Collection<SimilarContent> similarContents) {
        for (SimilarContent similarContent : similarContents) {
            if (!areEqual(similarityType, similarContent.getSimilarityType())) {
                throw new GeneralServiceException("Relation type doesn't match required. Expected: "+similarityType+" got: "+similarContent.getSimilarityType());
            }
        }
    }

    /**
     * The target node is created if missing; strength and type are copied from the item, so type
     * consistency depends on the caller having validated it.
     */
    private SimilarityRelation createSimilarityRelation(ContentNode sourceNode, SimilarContent similarContent) {
        ContentNode targetNode = getContentById(similarContent.getContentId(), true);
        
        SimilarityRelation relation = new SimilarityRelation(sourceNode, targetNode);
        relation.setStrength(similarContent.getSimilarityStrength());
        relation.setType(similarContent.getSimilarityType());
         
        return relation;
    }
    
    /**
     * Same lookup rule as in the citations service: missing and not createNode throws, otherwise a
     * new node is saved.
     */
    private ContentNode getContentById(String contentId, boolean createNode) {
        ContentNode node = elementRepository.findContentNodeById(contentId);
        
        if (node == null && !createNode) {
            throw new GeneralServiceException("Required node: "+contentId + " doesn't exist");
        }
        
        if (node == null) {
            node = new ContentNode();
            node.setId(contentId);
            contentRepository.save(node);
        }
        
        return node;
    }

    @Override
    @Transactional
    public SearchSimilarContentResult searchSimilarContents(SearchSimilarContentQuery query) {
        Page<SimilarityRelation> page = executeQuery(query);
        
        return mapPageToResult(page);
    }


    /**
     * Picks the repository overload by which filters are non-null. Example: type null and minimum
     * strength 0.5 uses the strength-only variant; both set uses the combined one.
     */
    private Page<SimilarityRelation> executeQuery(SearchSimilarContentQuery query) {
        ContentNode sourceNode = getContentById(query.getSourceContentId(), false);
        Pageable pageable = pageableQueryToPageFunction.apply(query);
        
        if (query.getSimilarityType() == null && query.getMinimumStrength() == null) {
            return contentRepository.getSimilarContents(sourceNode, pageable);
        }
        
        if (query.getSimilarityType() == null) {
            return contentRepository.getSimilarContents(sourceNode, query.getMinimumStrength(), pageable);
        }
        
        if (query.getMinimumStrength() == null) {
            return contentRepository.getSimilarContents(sourceNode, query.getSimilarityType().name(), pageable);
        }
        
        return contentRepository.getSimilarContents(sourceNode, query.getMinimumStrength(), query.getSimilarityType().name(), pageable);
        
    }


    /**
     * hasMore comes from Page.hasNext and pageNo is Spring Data's zero-based page index.
     */
    private SearchSimilarContentResult mapPageToResult(Page<SimilarityRelation> page) {
        SearchSimilarContentResult result = new SearchSimilarContentResult();
        
        result.setHasMore(page.hasNext());
        result.setSimilarContents(mapSimilarityRelations(page.getContent()));
        result.setTotalSize(page.getTotalElements());
        result.setPageNo(page.getNumber());
        
        return result;
    }

    private Iterable<SimilarContent> mapSimilarityRelations(List<SimilarityRelation> content) {
        List<SimilarContent> contents = new ArrayList<>();
        for (SimilarityRelation relation : content) {
            contents.add(mapSimilarityRelation(relation));
        }
        return contents;
    }

    private SimilarContent mapSimilarityRelation(SimilarityRelation relation) {
        // The type is converted by name, so a name with no SimilarityTypeEnum constant makes
        // valueOf throw IllegalArgumentException; a null type stays null.
        SimilarityTypeEnum similarityTypeEnum = relation.getType() != null ? SimilarityTypeEnum.valueOf(relation.getType().name()) : null;
        return new SimilarContent(relation.getEndNode().getId(), similarityTypeEnum, relation.getStrength());
    }

    @Override
    @Transactional
    public void addOrUpdateSimilarContent(String contentId, SimilarContent similarContent) {
        // The lookup requires both nodes to exist, so this method throws for an unknown target
        // even though createSimilarityRelation could create one.
        SimilarityRelation existingRelation = getRelationByContentIdAndSimilarContent(contentId, similarContent);
        
        SimilarityRelation relation;
        if (existingRelation == null) { // create new
            ContentNode sourceNode = getContentById(contentId, false);
            relation = createSimilarityRelation(sourceNode, similarContent);
        } else { // update
            relation = existingRelation;
            // On update only the strength changes; the type already matches because that is how
            // the relation was found.
            relation.setStrength(similarContent.getSimilarityStrength());
        }
        
        template.save(relation);
    }


    /**
     * Returns the first relation between the two nodes whose type matches the item's type by name,
     * or null; both nodes must exist or GeneralServiceException is thrown.
     */
    public SimilarityRelation getRelationByContentIdAndSimilarContent(String contentId, SimilarContent similarContent) {
        ContentNode sourceNode = getContentById(contentId, false);
        ContentNode targetNode = getContentById(similarContent.getContentId(), false);
        
        Iterable<SimilarityRelation> relations = template.getRelationshipsBetween(sourceNode, targetNode, SimilarityRelation.class, "similarityRelation");
        
        // Iterate over found relations. There may be more than one, so the type must match.
        for (SimilarityRelation relation : relations) {
            if (areEqual(similarContent.getSimilarityType(), relation.getType())) {
                return relation;
            }
        }
        return null;
    }

    /**
     * Compares by name, so two SimilarityType values with the same name are equal; two nulls are
     * equal, and one null against a non-null is not.
     */
    private boolean areEqual(SimilarityType similarityType, SimilarityType type) {
        if (similarityType == null && type == null) {
            return true;
        }
        if (similarityType != null && type != null) {
            return similarityType.name().equals(type.name());
        }
        return false;
    }

    @Override
    @Transactional
    public boolean removeSimilarContent(String contentId, SimilarContent similarContent) {
        // Both nodes must exist; at most one matching relation is deleted, and false means none
        // had the item's type.
        ContentNode sourceNode = getContentById(contentId, false);
        ContentNode targetNode = getContentById(similarContent.getContentId(), false);
        
        Iterable<SimilarityRelation> relations = template.getRelationshipsBetween(sourceNode, targetNode, SimilarityRelation.class, "similarityRelation");
        
        // Iterate over found relations. There may be more than one, so the type must match.
        for (SimilarityRelation relation : relations) {
            if (areEqual(similarContent.getSimilarityType(), relation.getType())) {
                template.delete(relation);
                return true;
            }
        }
        return false;
    }

}
