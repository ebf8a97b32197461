/*
 * Rebuilds Contributions from a stored contribution Element by looking one hop back along incoming
 * reference-relation edges. For each edge it reads the role and order from the relation and the
 * profile id from the edge's start node. Each edge yields one Contribution carrying the element's
 * id, document id and all plain attributes, so an element referenced by two profiles gives two
 * Contributions. With no incoming edges the returned set is empty.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j.converters;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.neo4j.graphdb.Direction;
import org.neo4j.graphdb.DynamicRelationshipType;
import org.neo4j.graphdb.Path;
import org.neo4j.graphdb.traversal.Evaluators;
import org.neo4j.graphdb.traversal.TraversalDescription;
import org.neo4j.kernel.impl.traversal.MonoDirectionalTraversalDescription;
import org.springframework.data.neo4j.template.Neo4jOperations;

import pl.edu.sybeto.synat.api.services.index.personality.model.Contribution;
import pl.edu.sybeto.synat.services.index.personality.neo4j.domain.Element;
import pl.edu.sybeto.synat.services.index.personality.neo4j.domain.ReferenceRelation;

public class ElementToContribution implements Converter<Element, Set<Contribution>> {
	
	private Neo4jOperations template;
	
	public ElementToContribution(Neo4jOperations template) {
		this.template = template;
	}

	@Override
	public Set<Contribution> convert(Element e) {
		// LinkedHashSet keeps the order in which the traversal returned the relations.
		Set<Contribution> result = new LinkedHashSet<Contribution>();
		
		Contribution c;
		Element personProfile;
		ReferenceRelation rr;
		Iterator<Path> it = null;
		if((it = getParentPath(e, ReferenceRelation.TYPE)).hasNext())
		{
			while (it.hasNext()) {
				Path path = it.next();

		        // The template maps each depth-one path onto a ReferenceRelation entity; its start
		        // node is the referencing profile.
		        rr = template.convert(path, ReferenceRelation.class);
		        personProfile = template.convert(rr.getStartNode(), Element.class);
		        c = new Contribution(e.getId(), personProfile.getId(), e.getDocumentId(), rr.getRole(), rr.getOrder());
		        
				for (String key : e.getAttributesKeys()) {
		        	c.addPublicationAttribute(key, e.getAttribute(key));
				}
		        
		        result.add(c);
			}
		}
		return result;
	}
	
	private Iterator<Path> getParentPath(Element e, String relationType) {
		// Breadth-first over incoming edges of the given type only, keeping paths of exactly depth
		// 1, i.e. direct parents of the element.
		TraversalDescription identityRelationsFinder = new MonoDirectionalTraversalDescription().breadthFirst()
				.relationships(DynamicRelationshipType.withName(relationType), Direction.INCOMING )
	            .evaluator( Evaluators.atDepth( 1 ) );

		return template.traverse(e, identityRelationsFinder).iterator();
	}

}
