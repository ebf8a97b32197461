/*
 * Finds an Element by its id through the "elementIndexName" index, returning null when the index
 * is missing or no entry matches.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.repository;

import org.neo4j.graphdb.PropertyContainer;
import org.neo4j.graphdb.index.Index;
import org.springframework.data.neo4j.support.index.NoSuchIndexException;
import org.springframework.data.neo4j.template.Neo4jOperations;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.services.index.relations.neo4j.domain.Element;

@Component ("elementRepositoryImpl")
public class CustomElementRepositoryImpl implements CustomElementRepository {

    @Override
    public Element findById(String id, Neo4jOperations template) {
        Element result = null;
        Index<?> index = null;
        try {
            index = template.getGraphDatabase().getIndex("elementIndexName");    
        } catch (NoSuchIndexException e) {
            // A missing index is treated as not found rather than as an error, so callers only
            // need to check for null.
            return result;
        }
        if (index != null) {
            // singleOrNull gives null when nothing matches; a found entry is then mapped to an
            // Element by the template.
            PropertyContainer pc = template.lookup("elementIndexName", "idIndexKey", id).singleOrNull();
            if (pc != null) {
                result = template.convert(pc, Element.class);
            }
        }
        return result;
    }
    
}
