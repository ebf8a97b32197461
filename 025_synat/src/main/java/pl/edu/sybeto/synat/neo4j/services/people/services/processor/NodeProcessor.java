package pl.edu.sybeto.synat.neo4j.services.people.services.processor;

import com.google.common.base.Optional;

import java.util.Collection;
import java.util.Set;

import pl.edu.sybeto.synat.api.neo4j.people.model.PeopleIndexDocument;
import pl.edu.sybeto.synat.api.neo4j.people.model.PersonIndexDocument;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.AbstractNode;

/**
 *         Service interface which provides functionality to process collection of provided documents or node. Methods
 *         encapsulates logic for transforming documents into: neo4j nodes and relations, {@link PersonIndexDocument}
 *         instances which are later used by index service filler.
 * 
 */
public interface NodeProcessor<N extends AbstractNode, D extends PeopleIndexDocument> {

	/**
	 * Transforms provided document into neo4j node representation.
	 * 
	 * @param document
	 *            Document to save.
	 */
	N save(D document);

	/**
	 * For given ids it inspects elements and their relations and returns set of {@link PersonIndexDocument}
	 * instances related to them.
	 * 
	 * @param ids
	 *            Set of ids to process.
	 * @param version
	 *            Version of data.
	 * @return Set of {@link PersonIndexDocument} related to provided ids.
	 */
	Set<PersonIndexDocument> getDocumentsToReindex(Set<String> ids, Optional<Integer> version);

	/**
	 * Deletes provided ids. Additionally it updates related persons and returns them wrapped within
	 * {@link PersonIndexDocument} instances.
	 * 
	 * @param ids
	 *            Set of ids to process.
	 * @param version
	 *            Version of data.
	 * @return Set of {@link PersonIndexDocument} related to provided ids.
	 */
	Set<PersonIndexDocument> delete(Collection<String> ids, Optional<Integer> version);

	/**
	 * @return Class describing supported document for current {@link NodeProcessor}.
	 */
	Class<D> getSupportedDocument();
}
