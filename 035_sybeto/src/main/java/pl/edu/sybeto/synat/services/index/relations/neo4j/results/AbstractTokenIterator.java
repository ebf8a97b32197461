package pl.edu.sybeto.synat.services.index.relations.neo4j.results;

import java.util.Iterator;

import org.springframework.data.neo4j.template.Neo4jOperations;

import pl.edu.sybeto.synat.api.services.index.relations.query.RelationIndexQuery;
import pl.edu.sybeto.synat.services.index.relations.neo4j.domain.Element;

/**
 * Pages continued from a token: the token is the node id of the last element read for the
 * previous page (negative for the first page), and reading goes on after that element.
 */
public abstract class AbstractTokenIterator extends AbstractIterator {

	private final long token;

	public AbstractTokenIterator(Iterator<?> iterator, int pageCount, int totalCount, long token, Neo4jOperations template) {
		super(iterator, pageCount, totalCount, template);
		this.token = token;
	}

	@Override
	protected void skipElements(RelationIndexQuery relationIndexQuery) {
		// A negative token marks the first page, so nothing is skipped.
		if (token < 0) {
			return;
		}
		// Consumes elements up to and including the one whose node id equals the token. Elements
		// without a node id never match. If no element matches, the inner iterator is used up and
		// the page comes out empty.
		while (iterator.hasNext()) {
			Element e = getNextFromInnerIterator();
			if (e.getNodeId() != null && e.getNodeId().longValue() == token) {
				return;
			}
		}
	}
}
