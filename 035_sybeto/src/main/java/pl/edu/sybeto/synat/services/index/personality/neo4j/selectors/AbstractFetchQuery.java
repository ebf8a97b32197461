/*
 * Shared base for fetch queries over the personality index. It turns attribute criteria into a
 * Lucene boolean query whose clauses are all required, and wraps that query in a Neo4j Lucene
 * QueryContext with optional sorting. It then packs the context, the paging values and a token
 * into a QueryContextWrapper. Subclasses choose the sort keys through prepareOrderValues and reach
 * the stored template and iterator factory through protected fields.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j.selectors;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.MatchAllDocsQuery;
import org.apache.lucene.search.TermQuery;
import org.neo4j.index.lucene.QueryContext;
import org.springframework.data.neo4j.template.Neo4jOperations;

import pl.edu.sybeto.synat.api.services.index.personality.query.PersonalityIndexQuery;
import pl.edu.sybeto.synat.api.services.index.personality.query.criteria.AttributeCriterion;
import pl.edu.sybeto.synat.services.index.personality.neo4j.domain.Element;
import pl.edu.sybeto.synat.services.index.personality.neo4j.results.IteratorFactory;
import pl.edu.sybeto.synat.services.index.relations.neo4j.wrappers.QueryContextWrapper;

public abstract class AbstractFetchQuery<T extends PersonalityIndexQuery> implements FetchQuery<T> {

    protected Neo4jOperations template;

    protected IteratorFactory iteratorFactory;

    public AbstractFetchQuery(Neo4jOperations template, IteratorFactory iteratorFactory) {
        this.template = template;
        this.iteratorFactory = iteratorFactory;
    }

    /**
     * Builds an AND of exact term matches, one MUST clause per criterion. For example, two
     * criteria yield two required TermQuery clauses. An empty set yields a query with no clauses,
     * which generateQueryContext replaces with match-all.
     */
    protected BooleanQuery addAttributeCriteria(Set<AttributeCriterion> criteria) {

        BooleanQuery andQuery = new BooleanQuery();
        for (AttributeCriterion relationalCriterion : criteria) {
            AttributeCriterion ac = relationalCriterion;
            String key = null;
            // With the sort flag set, the field name goes through Element.convertToSortedIndexKey,
            // so the value is matched against the sort-key field instead of the plain attribute
            // field.
            if (ac.isUseSortKey()) {
                key = Element.convertToSortedIndexKey(ac.getAttributeName());
            } else {
                key = ac.getAttributeName();
            }
            TermQuery query = new TermQuery(new Term(key, ac.getAttributeValue()));
            andQuery.add(query, BooleanClause.Occur.MUST);
        }
        return andQuery;
    }

    /**
     * Count and first are set on the wrapper, not on the QueryContext, so paging is left to
     * whatever consumes the wrapper.
     */
    protected QueryContextWrapper createQueryContextWrapper(List<?> orders, int count, int first, long token, BooleanQuery andQuery) {
        QueryContext qc = generateQueryContext(orders, andQuery);
        QueryContextWrapper qcw = new QueryContextWrapper(qc, token);
        qcw.setCount(count);
        qcw.setFirst(first);
        return qcw;
    }

    protected QueryContext generateQueryContext(List<?> orders, BooleanQuery booleanQuery) {
        List<String> sortKeys = new ArrayList<String>();
        String firstKey = prepareOrderValues(orders, sortKeys);
        QueryContext qc = null;
        // A Lucene BooleanQuery with no clauses matches no documents, so the no-criteria case
        // falls back to MatchAllDocsQuery.
        if (!booleanQuery.iterator().hasNext()) {
            qc = new QueryContext(new MatchAllDocsQuery());
        } else {
            qc = new QueryContext(booleanQuery);
        }
        // prepareOrderValues returns the primary sort key and adds any further keys to sortKeys; a
        // null return leaves the query unsorted.
        if (firstKey != null) {
            qc = qc.sort(firstKey, sortKeys.toArray(new String[sortKeys.size()]));
        }
        return qc;
    }

    /**
     * Implementations map the given orders to index keys. They return the primary key, or null for
     * no sorting, and append the secondary keys to sortKeys in order.
     */
    protected abstract String prepareOrderValues(List<?> orders, List<String> sortKeys);
}
