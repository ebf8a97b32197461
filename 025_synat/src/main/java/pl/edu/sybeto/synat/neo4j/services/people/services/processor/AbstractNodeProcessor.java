package pl.edu.sybeto.synat.neo4j.services.people.services.processor;

import com.google.common.base.Optional;

import org.springframework.beans.factory.annotation.Autowired;

import pl.edu.sybeto.synat.api.neo4j.people.model.PeopleIndexDocument;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.AbstractNode;
import pl.edu.sybeto.synat.neo4j.services.people.repository.ElementRepository;
import pl.edu.sybeto.synat.neo4j.services.people.repository.RelationRepository;
import pl.edu.sybeto.synat.neo4j.services.people.services.Neo4jRootService;
import pl.edu.sybeto.synat.neo4j.services.people.transformer.PeopleDocumentTransformer;

/**
 * 
 *         Abstract processor node containing logic shared among concrete node processors.
 * 
 */
abstract class AbstractNodeProcessor<N extends AbstractNode, D extends PeopleIndexDocument> implements NodeProcessor<N, D> {

	@Autowired
	protected PeopleDocumentTransformer transformer;

	@Autowired
	protected ElementRepository repo;

	@Autowired
	protected RelationRepository relationRepo;

	@Autowired
	protected Neo4jRootService rootService;

	/**
	 * Returns the given version or, when it is absent, the version provided by the root service.
	 * 
	 * @param version
	 *            a {@link com.google.common.base.Optional} object.
	 * @return a {@link java.lang.Integer} object.
	 */
	protected Integer getVersion(Optional<Integer> version) {
		// Guava's Optional.or evaluates its argument eagerly, so the root service is asked for its
		// version on every call, even when one is supplied; the result is never null.
		return version.or(rootService.getVersion());
	}

}
