package pl.edu.sybeto.synat.services.index.relations.neo4j.converters;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.neo4j.graphdb.Direction;
import org.neo4j.graphdb.DynamicRelationshipType;
import org.neo4j.graphdb.Path;
import org.neo4j.graphdb.traversal.Evaluators;
import org.neo4j.graphdb.traversal.TraversalDescription;
import org.neo4j.kernel.Uniqueness;
import org.neo4j.kernel.impl.traversal.MonoDirectionalTraversalDescription;
import org.springframework.data.neo4j.template.Neo4jOperations;

import pl.edu.sybeto.synat.services.index.relations.neo4j.domain.Element;

/**
 * Base class for converters from core domain classes used by neo4j driver to
 * domain classes that define service results
 * 
 * 
 * @param <S> class that should be converted from.
 * @param <T> class that should be converted to.
 */
public abstract class AbstractConverter<S, T> implements Converter<S, T> {
    
    /**
     * Template object that have actual reference to processed graph.
     */
    protected Neo4jOperations template;
    
    /**
     * Creates instance of {@link AbstractConverter} object.
     * 
     * @param template actual reference to graph structure.
     */
    public AbstractConverter(Neo4jOperations template) {
        this.template = template;
    }

    /**
     * Search relations for given element.
     * 
     * @param <R> type of requested relations.
     * @param e actual element node
     * @param relationType type of relation of interest
     * @param relationClass java class that should be used to represent single
     * relation.
     * @param direction direction of relation for given element.
     * @return list elements matching given criteria.
     */
    protected <R> List<R> findAllRelations(Element e, String relationType, Class<R> relationClass, Direction direction) {
        List<R> relations = new ArrayList<R>();
        
        // Only relationships one hop away of the given type and direction are visited, and
        // RELATIONSHIP_PATH uniqueness keeps each relationship from appearing twice on one path.
        TraversalDescription traversalDescription = new MonoDirectionalTraversalDescription()
            .evaluator(Evaluators.atDepth(1))
            .relationships(DynamicRelationshipType.withName(relationType), direction)
            .uniqueness(Uniqueness.RELATIONSHIP_PATH);
        Iterator<Path> traversalIterator = template.traverse(e, traversalDescription).iterator();
        while (traversalIterator.hasNext()) {
            Path path = traversalIterator.next();
            // The depth-one evaluator may still hand back the zero-length start path, which has no
            // relationship and cannot be converted, so it is skipped.
            if (path.lastRelationship() != null) {
                // Each remaining path ends in exactly one relationship, which the template maps
                // onto the requested relation class.
                R relation = template.convert(path, relationClass);
                relations.add(relation);
            }
        }

        // Empty when the element has no matching relationships; the order is whatever the
        // traversal yields.
        return relations;
    }
}
