/*
 * Feeds CejshArticleParser one SQL row through a mocked DataRepository and checks the five
 * elements it returns. Each dictionary the parser queries answers by its name alone, whatever the
 * criteria. The row's fields are coded column names paired with their values.
 */
package pl.edu.sybeto.synat.importer.cejsh.converter;

import static org.mockito.Matchers.anyVararg;
import static org.mockito.Matchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YExportable;
import pl.edu.sybeto.synat.importer.core.datasource.jdbc.model.SQLEntity;
import pl.edu.sybeto.synat.importer.core.io.DataRepository;
import pl.edu.sybeto.synat.importer.core.model.DictionaryCriterion;
import pl.edu.sybeto.synat.importer.core.model.DictionaryEntry;

/**
 * A CEJSH article row becomes its publisher, journal, year, volume and article elements, the
 * article with its keywords, discipline and position.
 */
public class CejshArticleParserTest {

    /**
     * Builds a dictionary entry with one attribute, the shape the mocked dictionaries return.
     */
    private static DictionaryEntry entry(String key, String value) {
        DictionaryEntry entry = new DictionaryEntry();
        entry.getAttributes().put(key, value);
        return entry;
    }

    @Test
    public void articleRowBecomesArticleUnderItsJournal() {
        // anyVararg matches any criteria. editorialOffice and author give nothing, publisher gives
        // one entry, and keyword gives one entry whose KEYVAL is state.
        DataRepository repository = mock(DataRepository.class);
        when(repository.queryDictionary(eq("publisher"), (DictionaryCriterion[]) anyVararg())).thenReturn(Arrays.asList(entry("F05", "Uniwersytet")));
        when(repository.queryDictionary(eq("editorialOffice"), (DictionaryCriterion[]) anyVararg())).thenReturn(Collections.<DictionaryEntry> emptyList());
        when(repository.queryDictionary(eq("author"), (DictionaryCriterion[]) anyVararg())).thenReturn(Collections.<DictionaryEntry> emptyList());
        when(repository.queryDictionary(eq("keyword"), (DictionaryCriterion[]) anyVararg())).thenReturn(Arrays.asList(entry("KEYVAL", "state")));
        CejshArticleParser parser = new CejshArticleParser();
        // The repository is set directly on the field, since there is no setter.
        parser.dataRepository = repository;
        SQLEntity row = new SQLEntity();
        // Key and value pairs are laid out flat; the loop below steps by two to fill the row.
        String[] fields = { "ID", "c1", "F01", "Studia", "F02", "", "F08", "1234-5678", "F09", "quarterly", "CZASEMAIL", "",
                "F12", "2010", "F14", "5", "F16", "", "F21", "On the state", "F10", "article", "F26", "HISTORY",
                "STRONAWWW", "http://127.0.0.1/c1", "F31", "Jan Nowak", "F29", "Abstract.", "F24", "", "F23", "11-20" };
        for (int i = 0; i < fields.length; i += 2) {
            row.getFields().put(fields[i], fields[i + 1]);
        }

        List<YExportable> elements = parser.parseSqlEntity(row);

        // Index 4 holds the article and index 1 the journal, which is named from F01.
        assertEquals(elements.size(), 5);
        YElement article = (YElement) elements.get(4);
        assertEquals(article.getOneName().getText(), "On the state");
        assertEquals(article.getId("bwmeta1.id-class.CEJSH"), "c1");
        // The keyword tag list comes from the keyword dictionary's KEYVAL. The category code comes
        // from F26 and the position in the journal hierarchy from F23.
        assertEquals(article.getTagList("keyword").getValues(), Arrays.asList("state"));
        assertEquals(article.getCategoryRefs().get(0).getCode(), "HISTORY");
        assertEquals(article.getStructure("bwmeta1.hierarchy-class.hierarchy_Journal").getCurrent().getPosition(), "11-20");
        assertEquals(((YElement) elements.get(1)).getOneName().getText(), "Studia");
    }
}
