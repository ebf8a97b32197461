package pl.edu.sybeto.synat.api.services.index.relations;

import pl.edu.sybeto.synat.api.services.index.IndexService;
import pl.edu.sybeto.synat.api.services.index.relations.model.RelationIndexDocument;
import pl.edu.sybeto.synat.api.services.index.relations.model.RelationIndexSchema;
import pl.edu.sybeto.synat.api.services.index.relations.query.RelationIndexQuery;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResult;

/**
 * Index of the relations between publications: their places in hierarchies and their references.
 */
public interface RelationIndexService extends
        IndexService<RelationIndexDocument, RelationIndexQuery, RelationIndexSearchResult, RelationIndexSchema> {
}
