package pl.edu.sybeto.synat.services.index.people.neo4j.domain.result;

import org.springframework.data.neo4j.annotation.QueryResult;
import org.springframework.data.neo4j.annotation.ResultColumn;

/**
 * A row of a citation count query: the id of the cited object and how often it is cited.
 */
@QueryResult
public class Citation {

    /**
     * Query columns must be aliased "id" and "count" to fill these fields.
     */
    @ResultColumn("id")
    private String id;

    /**
     * This may be null; the converter then reports 0.
     */
    @ResultColumn("count")
    private Long count;

    public String getId() {
        return id;
    }

    public Long getCount() {
        return count;
    }
}
