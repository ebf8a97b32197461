package pl.edu.sybeto.synat.services.index.relations.neo4j.selectors;

import pl.edu.sybeto.synat.api.services.index.relations.model.RelationIndexDocument;
import pl.edu.sybeto.synat.services.index.relations.neo4j.domain.Element;

/**
 * Writes documents and their relations into the relation index graph.
 */
public interface RelationIndexSerwisHelper {

    /**
     * The implementation accepts only PublicationDocument, and an id saved again replaces its
     * earlier element.
     */
    void save(RelationIndexDocument relationIndexDocument);

    /**
     * A null element is ignored, and relations others had to it wait on the lost-nodes element.
     */
    void delete(Element element);

    /** Links the relations whose targets were saved after their sources. */
    void updateRelations();

    void createIndexesAndStartNodes();
}
