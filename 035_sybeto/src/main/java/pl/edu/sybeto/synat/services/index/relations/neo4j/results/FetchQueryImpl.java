/*
 * Answers relation-index fetch queries against a Neo4j graph in one of two ways: by walking
 * relationships from a start element, or by building a Lucene query over the element index.
 * getResult picks the branch from the query's runtime type. Ancestor, children and related-object
 * queries look up their start element, build a traversal description and wrap it with the paging
 * token. Custom-object queries turn their criteria into an AND-ed Lucene query with optional sort
 * keys. Both paths hand their wrapper to the IteratorFactory, whose ResultsIterator produces the
 * final page, and the same Neo4jOperations template goes to the repository, the evaluators and the
 * iterators.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.results;

import java.util.ArrayList;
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
import pl.edu.sybeto.synat.services.index.relations.neo4j.selectors.FetchQuery;

public class FetchQueryImpl implements FetchQuery {

	private static Logger log = LoggerFactory.getLogger(FetchQueryImpl.class);
	
	/**
	 * Resolves the start element of each traversal from the identifier the query carries.
	 */
	private ElementRepository elementRepository;
	
	private Neo4jOperations template;
	
	/**
	 * Turns a wrapped traversal or index query into a ResultsIterator; both query paths end in a
	 * call to it.
	 */
	private IteratorFactory iteratorFactory;
	
	
	
	public FetchQueryImpl(ElementRepository elementRepository, Neo4jOperations template,
            IteratorFactory iteratorFactory) {
        super();
        this.elementRepository = elementRepository;
        this.template = template;
        this.iteratorFactory = iteratorFactory;
    }

    /**
     * Dispatches on the query's runtime class. For an unsupported type it only logs a warning and
     * returns null, so callers must handle a null result.
     */
    @Override
	public RelationIndexSearchResult getResult(RelationIndexQuery query,long token) {
		RelationIndexSearchResult relationIndexSearchResult = null;
		if (query instanceof FetchAllAncestorsQuery)
			relationIndexSearchResult = getResult((FetchAllAncestorsQuery) query,token);
		else if (query instanceof FetchChildrenQuery)
			relationIndexSearchResult = getResult((FetchChildrenQuery) query,token);
		else if (query instanceof FetchRelatedObjectsQuery)
			relationIndexSearchResult = getResult((FetchRelatedObjectsQuery) query,token);
		else if (query instanceof FetchCustomObjectsQuery)
			relationIndexSearchResult = getResult((FetchCustomObjectsQuery) query,token);
		else
			log.warn(query.getClass() + " class not support searching.");
		return relationIndexSearchResult;
	}

	/**
	 * Starts at the publication's element and copies the query's count and first to the wrapper,
	 * so the factory pages the ancestors with them.
	 */
	private RelationIndexSearchResult getResult(FetchAllAncestorsQuery queryImpl,long token){
		Element firstNode = elementRepository.findById(queryImpl.getPublicationId(),template);
		TraversalDescription traversalDescription = createTraversalForAllAncestor(queryImpl);
		TraversalDescriptionWrapper tdw = new TraversalDescriptionWrapper(traversalDescription, firstNode,token);
		tdw.setCount(queryImpl.getCount());
		tdw.setFirst(queryImpl.getFirst());
		return createResultForTraversal(tdw,queryImpl);
	}
	
	/**
	 * Starts at the parent's element; count and first travel to the factory through the wrapper,
	 * as in the ancestor path.
	 */
	private RelationIndexSearchResult getResult(FetchChildrenQuery queryImpl,long token){
		Element firstNode = elementRepository.findById(queryImpl.getParentId(),template);
		TraversalDescription traversalDescription = createTraversalForChildren(queryImpl);
		TraversalDescriptionWrapper tdw = new TraversalDescriptionWrapper(traversalDescription, firstNode,token);
		tdw.setCount(queryImpl.getCount());
		tdw.setFirst(queryImpl.getFirst());
		return createResultForTraversal(tdw,queryImpl);
	}
	
	/**
	 * Count and first are not copied here, so the factory's page size and offset come from the
	 * wrapper's own values.
	 */
	private RelationIndexSearchResult getResult(FetchRelatedObjectsQuery queryImpl,long token){
		Element firstNode = elementRepository.findById(queryImpl.getRelationParticipantId(),template);
		TraversalDescription traversalDescription = createTraversalForRelatedObjects(queryImpl);
		TraversalDescriptionWrapper tdw = new TraversalDescriptionWrapper(traversalDescription, firstNode,token);
		return createResultForTraversal(tdw,queryImpl);
	}
	
	private RelationIndexSearchResult getResult(FetchCustomObjectsQuery queryImpl,long token){
		return createResultForCustomObject(queryImpl,token);
	}
	
	/**
	 * Depth-first over incoming Ancestor relationships. The start element itself is excluded by
	 * excludeStartPosition, and AllHierarchyEvaluator, given the hierarchy id, the expected levels
	 * and the criteria, decides on every other position.
	 */
	private TraversalDescription createTraversalForAllAncestor(FetchAllAncestorsQuery queryImpl){
		return new MonoDirectionalTraversalDescription().depthFirst()
				.evaluator(
						new AllHierarchyEvaluator(
								queryImpl.getHierarchyId(), 
								queryImpl.getExpectedAncestorLevels(), 
								queryImpl.getCriteria(),
								template))
				.evaluator(Evaluators.excludeStartPosition())
				.relationships(DynamicRelationshipType.withName("Ancestor"), Direction.INCOMING);
	}

	/**
	 * Begins with an empty result whose total is 0 and whose token is the wrapper's token as text.
	 * That result is returned unchanged when the traversal or the start element is null, for
	 * example when findById yielded null; otherwise the factory's iterator builds the page.
	 */
	private RelationIndexSearchResult createResultForTraversal(TraversalDescriptionWrapper tdw, RelationIndexQuery relationIndexQuery) {
		RelationIndexSearchResult result = new RelationIndexSearchResult(new ArrayList<>(), 0, Long.toString(tdw.getToken()));
		if(tdw.getTraversalDescription()!=null && tdw.getFirstNode()!=null){
			ResultsIterator ri = iteratorFactory.getIterator(tdw, template, relationIndexQuery);
			result = ri.getResult(relationIndexQuery);
		}
		return result;
	}
	
	/**
	 * Breadth-first over outgoing Ancestor relationships, limited by atDepth(1) to direct
	 * neighbours of the parent, with AllHierarchyEvaluator given the hierarchy id and the
	 * criteria.
	 */
	private TraversalDescription createTraversalForChildren(FetchChildrenQuery queryImpl){
		return new MonoDirectionalTraversalDescription()
			.breadthFirst()
			.evaluator(new AllHierarchyEvaluator(
					queryImpl.getHierarchyId(), 
					queryImpl.getCriteria(),
					template)
			).evaluator(Evaluators.atDepth(1))
			.relationships(
					DynamicRelationshipType.withName("Ancestor"), 
					Direction.OUTGOING);
	}
	
	private TraversalDescription createTraversalForRelatedObjects(FetchRelatedObjectsQuery queryImpl){
		// NORMAL maps to outgoing and REVERSE to incoming. Any other value, including null, keeps
		// BOTH, so edges of the type are followed either way.
		Direction direction = Direction.BOTH;
		if(RelationDirection.NORMAL == queryImpl.getDirection()){
			direction = Direction.OUTGOING;
		}else if(RelationDirection.REVERSE == queryImpl.getDirection()){
			direction = Direction.INCOMING;
		}

		// Returns only depth-1 neighbours through relationships of the named type; unlike the
		// other traversals, no hierarchy evaluator is applied.
		return new MonoDirectionalTraversalDescription()
			.breadthFirst()
			.evaluator(Evaluators.atDepth(1))
			.relationships(
					DynamicRelationshipType.withName(queryImpl.getRelationType()), 
					direction);
	}
	
	/**
	 * Each supported criterion becomes a MUST clause, so a hit has to satisfy all of them. An
	 * unsupported criterion is logged and skipped, which widens the result instead of failing the
	 * query.
	 */
	private RelationIndexSearchResult createResultForCustomObject(FetchCustomObjectsQuery customObjectQuery,long token){
		BooleanQuery andQuery = new BooleanQuery();
		
		for(RelationalCriterion relationalCriterion : customObjectQuery.getCriteria()){
			if(relationalCriterion instanceof HierarchyLocationCriterion){
				addHierarchyLocationCriterion((HierarchyLocationCriterion)relationalCriterion, andQuery);
			}else if(relationalCriterion instanceof AttributeCriterion){
				addAttributeCriterion((AttributeCriterion)relationalCriterion, andQuery);
			}else if(relationalCriterion instanceof AttributeRegexCriterion){
				addAttributeRegexCriterion((AttributeRegexCriterion)relationalCriterion, andQuery);
			}else if(relationalCriterion instanceof ParentIdCriterion){
				addParentIdCriterion((ParentIdCriterion)relationalCriterion, andQuery);
			}else{
				log.warn(relationalCriterion.getClass() + " class not support searching.");
			}
		}

		// If no criterion added a clause, generateQueryContext turns this into a match-all query.
		QueryContext qc = generateQueryContext(customObjectQuery, andQuery);
		
		QueryContextWrapper qcw = new QueryContextWrapper(qc,token);
		qcw.setCount(customObjectQuery.getCount());
		qcw.setFirst(customObjectQuery.getFirst());
		
		ResultsIterator ri = iteratorFactory.getIterator(qcw, template, customObjectQuery);
		return ri.getResult(customObjectQuery);
	}
	
	/**
	 * With both hierarchy and level set, matches one combined hierarchyAndLevel value from
	 * Element.convertToProperty. With only one of them set, matches on hierarchy or on level. With
	 * neither set, nothing is added, so the criterion does not restrict the result.
	 */
	private void addHierarchyLocationCriterion(HierarchyLocationCriterion hlc,BooleanQuery andQuery){
		TermQuery query = null;
		if(hlc.getHierarchyId() != null && hlc.getLevelId()!=null ){
			query = new TermQuery(
					new Term(
							"hierarchyAndLevel",
							Element.convertToProperty(hlc.getHierarchyId(), hlc.getLevelId()))
			);
			andQuery.add(query,BooleanClause.Occur.MUST);
		}else if(hlc.getHierarchyId() != null){
			query = new TermQuery(
					new Term(
							"hierarchy",
							hlc.getHierarchyId())
			);
			andQuery.add(query,BooleanClause.Occur.MUST);
		}else if(hlc.getLevelId()!=null){
			query = new TermQuery(
					new Term(
							"level",
							hlc.getLevelId())
			);
			andQuery.add(query,BooleanClause.Occur.MUST);
		}
	}
	
	/**
	 * Exact term match on one attribute. With useSortKey set, the field searched is the name
	 * returned by Element.convertToSortedIndexKey instead of the raw attribute name.
	 */
	private void addAttributeCriterion(AttributeCriterion ac,BooleanQuery andQuery){
		TermQuery query = null;
		String key = null;
		if(ac.isUseSortKey()){
			key = Element.convertToSortedIndexKey(ac.getAttributeName());
		}else{
			key = ac.getAttributeName();
		}
		query = new TermQuery(
				new Term(
						key,
						ac.getAttributeValue())
		);
		andQuery.add(query,BooleanClause.Occur.MUST);
	}
	
	/**
	 * Same field choice as addAttributeCriterion, but Lucene's RegexQuery treats the value as a
	 * regular expression rather than an exact term.
	 */
	private void addAttributeRegexCriterion(AttributeRegexCriterion ac,BooleanQuery andQuery){
		RegexQuery query = null;
		String key = null;
		if(ac.isUseSortKey()){
			key = Element.convertToSortedIndexKey(ac.getAttributeName());
		}else{
			key = ac.getAttributeName();
		}
		query = new RegexQuery(
				new Term(
						key,
						ac.getAttributeValue())
		);
		andQuery.add(query,BooleanClause.Occur.MUST);
	}
	
	/**
	 * Exact term match on the parentId field with the criterion's parent id.
	 */
	private void addParentIdCriterion(ParentIdCriterion parentIdCriterion,BooleanQuery andQuery){
		TermQuery query = new TermQuery(
				new Term(
						"parentId",
						parentIdCriterion.getParentId())
		);
		andQuery.add(query,BooleanClause.Occur.MUST);
	}
	
	/**
	 * An empty BooleanQuery is replaced by MatchAllDocsQuery, so a query without usable criteria
	 * returns every element in the index. A sort is attached only when prepareOrderValues yields a
	 * primary key.
	 */
	private QueryContext generateQueryContext(FetchCustomObjectsQuery customObjectQuery,BooleanQuery booleanQuery){
		List<String> sortKeys = new ArrayList<String>();
		String firstKey = prepareOrderValues(customObjectQuery, sortKeys);

		QueryContext qc = null;
		if(!booleanQuery.iterator().hasNext()){
			qc = new QueryContext(new MatchAllDocsQuery());
		}else{
			qc = new QueryContext(booleanQuery);
		}

		if(firstKey != null){
			// The first key is the primary sort, and the collected keys break ties in list order.
			qc = qc.sort(firstKey,sortKeys.toArray(new String[sortKeys.size()]));
		}
		
		return qc;
	}
	
	/**
	 * Splits ByAttribute orders into one primary key and secondary keys, each converted by
	 * Element.convertToSortedIndexKey; only index 0 can become the primary. Example: [title, year]
	 * gives title as primary and [year] as secondary. If index 0 is not a ByAttribute, it is
	 * logged and the primary stays null, so no sort is applied even when later keys were
	 * collected.
	 */
	private String prepareOrderValues(FetchCustomObjectsQuery queryImpl,List<String> sortKeys){
		String firstKey = null;
		List<RelationOrder> relationOrders = queryImpl.getOrder();
		for(int i = 0;i<relationOrders.size();i++){
			RelationOrder relationOrder = relationOrders.get(i);
			if( relationOrder instanceof ByAttribute){
				ByAttribute ba = (ByAttribute)relationOrder;
				if(i==0){
					firstKey = Element.convertToSortedIndexKey(ba.getAttributeName());
				}else{
					sortKeys.add(Element.convertToSortedIndexKey(ba.getAttributeName()));
				}
			}else{
				log.warn(relationOrder.getClass() + " class not support sorting.");
			}
		}
		return firstKey;
	}
}
