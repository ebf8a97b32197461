package pl.edu.sybeto.synat.importer.cejsh.converter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

import pl.edu.sybeto.synat.importer.core.model.DictionaryCriterion;
import pl.edu.sybeto.synat.importer.core.model.DictionaryEntry;
import pl.edu.sybeto.synat.importer.integration.store.DocumentStoreOutputDataRepository;

/**
 * The dictionaries of a CEJSH database: a dictionary is the table of its name, an entry a row (its
 * column values by column name) whose columns equal the criteria's values. A criterion without a
 * field name names no column and is left out.
 */
public class JdbcDictionaryDataRepository extends DocumentStoreOutputDataRepository {

    private final JdbcTemplate jdbcTemplate;

    public JdbcDictionaryDataRepository(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    @Override
    public List<DictionaryEntry> queryDictionary(String dictionary, DictionaryCriterion... matchingCriteria) {
        StringBuilder sql = new StringBuilder("select * from ").append(dictionary);
        List<Object> values = new ArrayList<Object>();
        // Placeholders and values are added in the same order, so the n-th ? binds the n-th value.
        // E.g. (ISSN, 1234), (no field), (YEAR, 2001) give "select * from X where ISSN = ? and
        // YEAR = ?".
        for (DictionaryCriterion criterion : matchingCriteria) {
            if (criterion.getField() == null || criterion.getField().isEmpty()) {
                continue;
            }
            // The first kept criterion opens the where clause. If none is kept, every row of the
            // table is returned.
            sql.append(values.isEmpty() ? " where " : " and ").append(criterion.getField()).append(" = ?");
            values.add(criterion.getValue());
        }
        List<DictionaryEntry> entries = new ArrayList<DictionaryEntry>();
        for (Map<String, Object> row : jdbcTemplate.queryForList(sql.toString(), values.toArray())) {
            DictionaryEntry entry = new DictionaryEntry();
            // The entry's attributes are keyed by column name exactly as the driver reports it.
            entry.getAttributes().putAll(row);
            entries.add(entry);
        }
        return entries;
    }
}
