/*
 * Runs one query against the database named by the context's "jdbcUrl" and loads every row into
 * memory before the flow iterates them. Each row's column map is copied into an SQLEntity, and the
 * list is wrapped in a ListSourceIterator whose estimated size is the row count. The id extractor
 * reads the configured id column from each entity.
 */
package pl.edu.sybeto.synat.importer.core.datasource.jdbc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.importer.core.datasource.jdbc.model.SQLEntity;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.iterator.IdExtractor;
import pl.edu.sybeto.synat.importer.core.datasource.ListSourceIterator;
import pl.edu.sybeto.synat.services.process.iterator.SourceIterator;
import pl.edu.sybeto.synat.services.process.iterator.SourceIteratorBuilder;

/**
 * The rows of the query "query" in the database at the import's "jdbcUrl", each an {@link SQLEntity} of
 * its column values by column name; a row's id is its column "idColumn".
 */
public class SQLEntityIteratorBuilder implements SourceIteratorBuilder<SQLEntity> {

    private String query;

    /**
     * Looked up case-insensitively, since SQLEntity keeps its fields in a
     * LinkedCaseInsensitiveMap, so "id" finds a column returned as "ID".
     */
    private String idColumn = "ID";

    @Override
    public SourceIterator<SQLEntity> build(ProcessContext ctx) {
        String jdbcUrl = (String) ctx.getAuxParam("jdbcUrl");
        // Fails at once with an IllegalArgumentException when the import gives no URL.
        Assert.notNull(jdbcUrl, "jdbcUrl is null");
        DriverManagerDataSource dataSource = new DriverManagerDataSource(jdbcUrl);
        final List<SQLEntity> rows = new ArrayList<SQLEntity>();
        for (Map<String, Object> row : new JdbcTemplate(dataSource).queryForList(query)) {
            SQLEntity entity = new SQLEntity();
            entity.getFields().putAll(row);
            rows.add(entity);
        }
        return new ListSourceIterator<SQLEntity>(rows);
    }

    @Override
    public IdExtractor<SQLEntity> getIdExtractor() {
        return new IdExtractor<SQLEntity>() {
            @Override
            public String getId(SQLEntity element) {
                // A missing column gives the text "null", as String.valueOf turns a null value
                // into that string.
                return String.valueOf(element.getFields().get(idColumn));
            }
        };
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setIdColumn(String idColumn) {
        this.idColumn = idColumn;
    }
}
