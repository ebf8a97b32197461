/*
 * Turns relation-index queries into either a page of results or a count, choosing the path by the
 * query's runtime type. Ancestor, children and related-object queries become Neo4j traversals that
 * start from an element looked up by id. Custom-object queries become a Lucene BooleanQuery of
 * MUST clauses, with optional sort keys, wrapped in a QueryContext. Each path is written once as a
 * generic getResult that takes an executor, and the search and count entry points differ only in
 * which executor they pass. As a result, a count is always built from exactly the same traversal
 * or query as the matching search. The executors hand the built wrapper and the shared template to
 * the injected CountingIteratorFactory.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.results;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.MatchAllDocsQuery;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.regex.RegexQuery;
import org.neo4j.graphdb.Direction;
import org.neo4j.graphdb.DynamicRelationshipType;
import org.neo4j.graphdb.traversal.Evaluators;
import org.neo4j.graphdb.traversal.TraversalDescription;
import org.neo4j.index.lucene.QueryContext;
import org.neo4j.kernel.impl.traversal.MonoDirectionalTraversalDescription;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.neo4j.template.Neo4jOperations;

import pl.edu.sybeto.synat.api.services.index.relations.query.FetchAllAncestorsQuery;
import pl.edu.sybeto.synat.api.services.index.relations.query.FetchChildrenQuery;
import pl.edu.sybeto.synat.api.services.index.relations.query.FetchCustomObjectsQuery;
import pl.edu.sybeto.synat.api.services.index.relations.query.FetchRelatedObjectsQuery;
import pl.edu.sybeto.synat.api.services.index.relations.query.RelationDirection;
import pl.edu.sybeto.synat.api.services.index.relations.query.RelationIndexQuery;
import pl.edu.sybeto.synat.api.services.index.relations.query.criteria.AttributeCriterion;
import pl.edu.sybeto.synat.api.services.index.relations.query.criteria.AttributeRegexCriterion;
import pl.edu.sybeto.synat.api.services.index.relations.query.criteria.HierarchyLocationCriterion;
import pl.edu.sybeto.synat.api.services.index.relations.query.criteria.ParentIdCriterion;
import pl.edu.sybeto.synat.api.services.index.relations.query.criteria.RelationalCriterion;
import pl.edu.sybeto.synat.api.services.index.relations.query.order.ByAttribute;
import pl.edu.sybeto.synat.api.services.index.relations.query.order.RelationOrder;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResult;
import pl.edu.sybeto.synat.services.index.relations.neo4j.domain.Element;
import pl.edu.sybeto.synat.services.index.relations.neo4j.evaluators.AllHierarchyEvaluator;
import pl.edu.sybeto.synat.services.index.relations.neo4j.repository.ElementRepository;
import pl.edu.sybeto.synat.services.index.relations.neo4j.wrappers.QueryContextWrapper;
import pl.edu.sybeto.synat.services.index.relations.neo4j.wrappers.TraversalDescriptionWrapper;

public class DefaultCountingFetchQuery implements CountingFetchQuery {
    
    /**
     * The logger is created under FetchQueryImpl's class, not this one, so its warnings appear
     * under that logger name.
     */
    private static Logger log = LoggerFactory.getLogger(FetchQueryImpl.class);
    
    @Autowired
    private ElementRepository elementRepository;
    
    @Autowired
    private Neo4jOperations template;
    
    /**
     * Serves both paths: getIterator for search results and countResults for counts.
     */
    @Autowired
    private CountingIteratorFactory iteratorFactory;
    
    
    
    
    /**
     * Dispatch is by instanceof in a fixed order; a query of any other type is logged and the
     * method returns null.
     */
    @Override
    public RelationIndexSearchResult getResult(RelationIndexQuery query, long token) {
        RelationIndexSearchResult result = null;
        if(query instanceof FetchAllAncestorsQuery) {
            result = getResult((FetchAllAncestorsQuery)query, token, traversalSearchExecutor);
        } else if(query instanceof FetchChildrenQuery) {
            result = getResult((FetchChildrenQuery)query, token, traversalSearchExecutor);
        } else if(query instanceof FetchRelatedObjectsQuery) {
            result = getResult((FetchRelatedObjectsQuery)query, token, traversalSearchExecutor);
        } else if(query instanceof FetchCustomObjectsQuery) {
            result = getResult((FetchCustomObjectsQuery)query, token, searchExecutor);
        } else {
            log.warn(query.getClass() + " class not support searching.");
        }
        return result;
    }
    
    
    /**
     * Every branch passes -1 as the token, since counting needs no paging position; a query of any
     * other type is logged and counted as 0.
     */
    @Override
    public int countResults(RelationIndexQuery query) {
        int result = 0;
        if(query instanceof FetchAllAncestorsQuery) {
            result = getResult((FetchAllAncestorsQuery)query, -1, traversalCountExecutor);
        } else if(query instanceof FetchChildrenQuery) {
            result = getResult((FetchChildrenQuery)query, -1, traversalCountExecutor);
        } else if(query instanceof FetchRelatedObjectsQuery) {
            result = getResult((FetchRelatedObjectsQuery)query, -1, traversalCountExecutor);
        } else if(query instanceof FetchCustomObjectsQuery) {
            result = getResult((FetchCustomObjectsQuery)query, -1, countExecutor);
        } else {
            log.warn(query.getClass() + " class not support searching.");
        }
        return result;
    }
    
    
    
    /**
     * findById may return null; the null start node is carried in the wrapper, and the executors
     * then return an empty result or 0 instead of traversing.
     */
    private <T> T getResult(FetchAllAncestorsQuery query, long token, TraversalQueryExecutor<T> executor) {
        Element firstNode = elementRepository.findById(query.getPublicationId(), template);
        TraversalDescription traversalDescription = createTraversalForAllAncestor(query);
        TraversalDescriptionWrapper tdw = new TraversalDescriptionWrapper(traversalDescription, firstNode, token);
        tdw.setCount(query.getCount());
        tdw.setFirst(query.getFirst());
        
        return executor.getResult(tdw, query);
    }
    
    
    /**
     * Children are found from the parent id, using the same count and first paging values as the
     * ancestor path.
     */
    private <T> T getResult(FetchChildrenQuery query, long token, TraversalQueryExecutor<T> executor) {
        Element firstNode = elementRepository.findById(query.getParentId(), template);
        TraversalDescription traversalDescription = createTraversalForChildren(query);
        TraversalDescriptionWrapper tdw = new TraversalDescriptionWrapper(traversalDescription, firstNode, token);
        tdw.setCount(query.getCount());
        tdw.setFirst(query.getFirst());
        
        return executor.getResult(tdw, query);
    }
    
    
    /**
     * Unlike the ancestor and children paths, count and first are not copied onto the wrapper
     * here.
     */
    private <T> T getResult(FetchRelatedObjectsQuery query, long token, TraversalQueryExecutor<T> executor) {
        Element firstNode = elementRepository.findById(query.getRelationParticipantId(), template);
        TraversalDescription traversalDescription = createTraversalForRelatedObjects(query);
        TraversalDescriptionWrapper tdw = new TraversalDescriptionWrapper(traversalDescription, firstNode, token);
        
        return executor.getResult(tdw, query);
    }
    
    
    /**
     * Recognised criteria each add one MUST clause, so all of them must match; a criterion of any
     * other type is logged and adds nothing, so it does not narrow the result.
     */
    private <T> T getResult(FetchCustomObjectsQuery query, long token, QueryExecutor<T> executor) {
        BooleanQuery andQuery = new BooleanQuery();

        for (RelationalCriterion relationalCriterion : query.getCriteria()) {
            if (relationalCriterion instanceof HierarchyLocationCriterion) {
                addHierarchyLocationCriterion((HierarchyLocationCriterion) relationalCriterion, andQuery);
            } else if(relationalCriterion instanceof AttributeCriterion) {
                addAttributeCriterion((AttributeCriterion) relationalCriterion, andQuery);
            } else if(relationalCriterion instanceof AttributeRegexCriterion) {
                addAttributeRegexCriterion((AttributeRegexCriterion) relationalCriterion, andQuery);
            } else if(relationalCriterion instanceof ParentIdCriterion) {
                addParentIdCriterion((ParentIdCriterion)relationalCriterion, andQuery);
            } else {
                log.warn(relationalCriterion.getClass() + " class not support searching.");
            }
        }
        
        QueryContext qc = generateQueryContext(query, andQuery);
        QueryContextWrapper qcw = new QueryContextWrapper(qc, token);
        qcw.setCount(query.getCount());
        qcw.setFirst(query.getFirst());
        
        return executor.getResult(qcw, query);
    }
    
    
    /**
     * Walks incoming Ancestor relationships depth-first. AllHierarchyEvaluator filters by
     * hierarchy, the expected ancestor levels and the criteria, and excludeStartPosition drops the
     * starting publication itself.
     */
    private TraversalDescription createTraversalForAllAncestor(FetchAllAncestorsQuery queryImpl) {
        return new MonoDirectionalTraversalDescription().depthFirst()
                .evaluator(new AllHierarchyEvaluator(queryImpl.getHierarchyId(), queryImpl.getExpectedAncestorLevels(), queryImpl.getCriteria(), template))
                .evaluator(Evaluators.excludeStartPosition())
                .relationships(DynamicRelationshipType.withName("Ancestor"), Direction.INCOMING);
    }
    
    
    /**
     * Follows outgoing Ancestor relationships breadth-first, and atDepth(1) keeps only direct
     * children.
     */
    private TraversalDescription createTraversalForChildren(FetchChildrenQuery queryImpl) {
        return new MonoDirectionalTraversalDescription().breadthFirst()
                .evaluator(new AllHierarchyEvaluator(queryImpl.getHierarchyId(), queryImpl.getCriteria(), template))
                .evaluator(Evaluators.atDepth(1))
                .relationships(DynamicRelationshipType.withName("Ancestor"), Direction.OUTGOING);
    }
    
    
    /**
     * NORMAL maps to OUTGOING and REVERSE to INCOMING; any other value, including null, keeps
     * BOTH.
     */
    private TraversalDescription createTraversalForRelatedObjects(FetchRelatedObjectsQuery queryImpl) {
        Direction direction = Direction.BOTH;
        if (RelationDirection.NORMAL == queryImpl.getDirection()) {
            direction = Direction.OUTGOING;
        } else if (RelationDirection.REVERSE == queryImpl.getDirection()) {
            direction = Direction.INCOMING;
        }
        
        // atDepth(1) limits results to immediate neighbours over the query's relationship type.
        return new MonoDirectionalTraversalDescription().breadthFirst()
                .evaluator(Evaluators.atDepth(1))
                .relationships(DynamicRelationshipType.withName(queryImpl.getRelationType()), direction);
    }
    
    
    /**
     * When both ids are set, they become one combined "hierarchyAndLevel" term rather than two
     * clauses; with only one set, that field alone is matched; with neither set, no clause is
     * added.
     */
    private void addHierarchyLocationCriterion(HierarchyLocationCriterion hlc, BooleanQuery andQuery) {
        if (hlc.getHierarchyId() != null && hlc.getLevelId() != null) {
            TermQuery query = new TermQuery(new Term("hierarchyAndLevel", Element.convertToProperty(hlc.getHierarchyId(), hlc.getLevelId())));
            andQuery.add(query, BooleanClause.Occur.MUST);
        } else if (hlc.getHierarchyId() != null) {
            TermQuery query = new TermQuery(new Term("hierarchy", hlc.getHierarchyId()));
            andQuery.add(query, BooleanClause.Occur.MUST);
        } else if (hlc.getLevelId() != null) {
            TermQuery query = new TermQuery(new Term("level", hlc.getLevelId()));
            andQuery.add(query, BooleanClause.Occur.MUST);
        }
    }
    
    
    /**
     * isUseSortKey switches the field to the sorted index key of the attribute; the value must
     * match the indexed term exactly.
     */
    private void addAttributeCriterion(AttributeCriterion ac, BooleanQuery andQuery) {
        String key = null;
        if(ac.isUseSortKey()) {
            key = Element.convertToSortedIndexKey(ac.getAttributeName());
        } else {
            key = ac.getAttributeName();
        }
        TermQuery query = new TermQuery(new Term(key, ac.getAttributeValue()));
        andQuery.add(query, BooleanClause.Occur.MUST);
    }
    
    
    /**
     * Picks the field the same way as the plain attribute criterion, but the value is read as a
     * regular expression by RegexQuery.
     */
    private void addAttributeRegexCriterion(AttributeRegexCriterion ac, BooleanQuery andQuery) {
        String key = null;
        if(ac.isUseSortKey()) {
            key = Element.convertToSortedIndexKey(ac.getAttributeName());
        } else {
            key = ac.getAttributeName();
        }
        RegexQuery query = new RegexQuery(new Term(key, ac.getAttributeValue()));
        andQuery.add(query, BooleanClause.Occur.MUST);
    }
    
    
    /**
     * Matches the parent id as one exact term in the "parentId" field.
     */
    private void addParentIdCriterion(ParentIdCriterion parentIdCriterion, BooleanQuery andQuery) {
        TermQuery query = new TermQuery(new Term("parentId", parentIdCriterion.getParentId()));
        andQuery.add(query, BooleanClause.Occur.MUST);
    }
    
    
    /**
     * Order values are prepared first, so the sort can be applied once the base query is chosen.
     */
    private QueryContext generateQueryContext(FetchCustomObjectsQuery customObjectQuery, BooleanQuery booleanQuery) {
        List<String> sortKeys = new ArrayList<String>();
        String firstKey = prepareOrderValues(customObjectQuery, sortKeys);
        QueryContext qc = null;
        // A BooleanQuery with no clauses, for example when no criterion was recognised, is
        // replaced by MatchAllDocsQuery, so the query returns every indexed element instead of
        // matching none.
        if (!booleanQuery.iterator().hasNext()) {
            qc = new QueryContext(new MatchAllDocsQuery());
        } else {
            qc = new QueryContext(booleanQuery);
        }
        // firstKey is null when the order list is empty or its first entry is not ByAttribute; in
        // that case no sort is applied, even if later keys were collected.
        if (firstKey != null) {
            qc = qc.sort(firstKey, sortKeys.toArray(new String[sortKeys.size()]));
        }
        return qc;
    }
    
    
    /**
     * Example: order [ByAttribute("title"), ByAttribute("year")] returns the sorted key for title
     * and leaves sortKeys holding the sorted key for year. getOrder() must not be null, because
     * its size is read directly.
     */
    private String prepareOrderValues(FetchCustomObjectsQuery queryImpl, List<String> sortKeys) {
        String firstKey = null;
        List<RelationOrder> relationOrders = queryImpl.getOrder();
        for (int i = 0; i < relationOrders.size(); i++) {
            RelationOrder relationOrder = relationOrders.get(i);
            if (relationOrder instanceof ByAttribute) {
                ByAttribute ba = (ByAttribute) relationOrder;
                if (i == 0) {
                    firstKey = Element.convertToSortedIndexKey(ba.getAttributeName());
                } else {
                    sortKeys.add(Element.convertToSortedIndexKey(ba.getAttributeName()));
                }
            } else {
                log.warn(relationOrder.getClass() + " class not support sorting.");
            }
        }
        return firstKey;
    }
    
    
    /**
     * Lets the same traversal builders produce either a RelationIndexSearchResult or an Integer
     * count, depending on the executor passed in.
     */
    private static interface TraversalQueryExecutor<T> {
        
        T getResult(TraversalDescriptionWrapper wrapper, RelationIndexQuery query);
        
    }
    
    
    /**
     * Serves the same purpose for the QueryContext path used by custom-object queries.
     */
    private static interface QueryExecutor<T> {
        
        T getResult(QueryContextWrapper wrapper, RelationIndexQuery query);
        
    }
    
    
    /**
     * These executor fields are set when the object is constructed, so they exist before either
     * public method reads them.
     */
    private TraversalQueryExecutor<RelationIndexSearchResult> traversalSearchExecutor = new TraversalQueryExecutor<RelationIndexSearchResult>() {
        
        public RelationIndexSearchResult getResult(TraversalDescriptionWrapper wrapper, RelationIndexQuery query) {
            RelationIndexSearchResult result;
            // If the start element was not found, the result holds an empty list, 0 and the token
            // as text; for example, token 5 gives an empty list, 0 and "5".
            if (wrapper.getTraversalDescription() != null && wrapper.getFirstNode() != null) {
                result = iteratorFactory.getIterator(wrapper, template, query).getResult(query);
            } else {
                result = new RelationIndexSearchResult(Collections.emptyList(), 0, Long.toString(wrapper.getToken()));
            }
            return result;
        }
        
    };
    
    private TraversalQueryExecutor<Integer> traversalCountExecutor = new TraversalQueryExecutor<Integer>() {
        
        public Integer getResult(TraversalDescriptionWrapper wrapper, RelationIndexQuery query) {
            Integer result;
            if (wrapper.getTraversalDescription() != null && wrapper.getFirstNode() != null) {
                result = iteratorFactory.countResults(wrapper, template);
            } else {
                // This mirrors the search executor, so a missing start element counts as 0 rather
                // than reaching the factory.
                result = 0;
            }
            return result;
        }
        
    };
    
    
    /**
     * Needs no null guard, because generateQueryContext always returns a QueryContext.
     */
    private QueryExecutor<RelationIndexSearchResult> searchExecutor = new QueryExecutor<RelationIndexSearchResult>() {
        
        public RelationIndexSearchResult getResult(QueryContextWrapper wrapper, RelationIndexQuery query) {
            return iteratorFactory.getIterator(wrapper, template, query).getResult(query);
        }
        
    };
    
    private QueryExecutor<Integer> countExecutor = new QueryExecutor<Integer>() {
        
        public Integer getResult(QueryContextWrapper wrapper, RelationIndexQuery query) {
            // Counts through the factory with the same wrapper that a search would use, so counts
            // and pages are based on one query.
            return iteratorFactory.countResults(wrapper, template);
        }
        
    };
    
    
}
