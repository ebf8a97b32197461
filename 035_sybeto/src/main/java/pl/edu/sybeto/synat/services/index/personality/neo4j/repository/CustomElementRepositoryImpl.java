/*
 * Looks elements up in Neo4j legacy indexes. The finders try the given index names in order, skip
 * names that have no index, and stop at the first index with a hit. A hit must be the only one in
 * its index, or single throws NoSuchElementException. The exact and regex finders wrap their read
 * in a transaction and mark it successful before closing it. findSimpleElement calls
 * findSimplePropertyContainer inside its own transaction, so a second transaction is nested in it.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j.repository;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.apache.lucene.index.Term;
import org.apache.lucene.search.WildcardQuery;
import org.apache.lucene.search.regex.RegexQuery;
import org.neo4j.graphdb.PropertyContainer;
import org.neo4j.graphdb.Transaction;
import org.neo4j.graphdb.index.Index;
import org.neo4j.graphdb.index.IndexHits;
import org.springframework.data.neo4j.support.index.NoSuchIndexException;
import org.springframework.data.neo4j.template.Neo4jOperations;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.services.index.personality.neo4j.domain.Element;

@Component("elementRepositoryImpl")
public class CustomElementRepositoryImpl implements CustomElementRepository {

    // Neo4j 2 reads only within a transaction; inside the caller's transaction this one is nested.
    @Override
    public Element findSimpleElement(String key, String value, Neo4jOperations template, String... indexNames) {
        Transaction tx = template.getGraphDatabase().beginTx();
        try {
            Element result = convert(findSimplePropertyContainer(key, value, template, indexNames), template);
            // Success is marked only after the lookup returns, so if the lookup throws, close runs
            // without success and the transaction rolls back.
            tx.success();
            return result;
        } finally {
            tx.close();
        }
    }

    @Override
    public Element findRegexElement(String key, String regex, Neo4jOperations template, String... indexNames) {
        Transaction tx = template.getGraphDatabase().beginTx();
        try {
            Element result = null;
            for (String indexName : indexNames) {
                Index<PropertyContainer> index = index(indexName, template);
                if (index != null) {
                    // RegexQuery matches the indexed terms of the key against the expression. Hits
                    // of the first index that has any win, even if a later index would also match.
                    PropertyContainer pc = single(index.query(new RegexQuery(new Term(key, regex))));
                    if (pc != null) {
                        result = convert(pc, template);
                        break;
                    }
                }
            }
            tx.success();
            return result;
        } finally {
            tx.close();
        }
    }

    @Override
    public PropertyContainer findSimplePropertyContainer(String key, String value, Neo4jOperations template, String... indexNames) {
        Transaction tx = template.getGraphDatabase().beginTx();
        try {
            PropertyContainer result = null;
            for (String indexName : indexNames) {
                Index<PropertyContainer> index = index(indexName, template);
                if (index != null) {
                    // get is an exact key/value match. A null result moves the search on to the
                    // next index name.
                    result = single(index.get(key, value));
                    if (result != null) {
                        break;
                    }
                }
            }
            tx.success();
            return result;
        } finally {
            tx.close();
        }
    }

    @Override
    public Iterator<PropertyContainer> findAllPropertyContainers(String indexName, String key, Neo4jOperations template) {
        Index<PropertyContainer> index = index(indexName, template);
        if (index == null) {
            // A missing index yields an empty iterator rather than null.
            return java.util.Collections.<PropertyContainer> emptyList().iterator();
        }
        // The wildcard term matches every entry that has any value for the key. Unlike the other
        // finders, this one opens no transaction and leaves the hits open for the caller to
        // iterate.
        return index.query(new WildcardQuery(new Term(key, "*")));
    }

    private static Index<PropertyContainer> index(String indexName, Neo4jOperations template) {
        try {
            // getIndex throws NoSuchIndexException for an unknown name, and mapping it to null
            // lets the finders skip that name.
            return template.getGraphDatabase().getIndex(indexName);
        } catch (NoSuchIndexException e) {
            return null;
        }
    }

    private static PropertyContainer single(IndexHits<PropertyContainer> hits) {
        try {
            // Zero hits give null and one hit is returned. A second hit throws, and the finally
            // closes the hits on every path, the throw included.
            if (!hits.hasNext()) {
                return null;
            }
            PropertyContainer first = hits.next();
            if (hits.hasNext()) {
                throw new NoSuchElementException("More than one element found");
            }
            return first;
        } finally {
            hits.close();
        }
    }

    private static Element convert(PropertyContainer pc, Neo4jOperations template) {
        // A null container passes through as a null Element without conversion.
        return pc == null ? null : template.convert(pc, Element.class);
    }
}
