/*
 * Builds a minimal MARC record in memory with marc4j and checks what BookRecordProcessor makes of
 * it. The record carries control fields 001 and 008, a 245 title and a 260 publisher. The test
 * expects a single element whose id, title, nukat.id attribute, published year and two-level
 * hierarchy each come from those fields.
 */
package pl.edu.sybeto.synat.importer.nukat.datasource.processor;

import static org.testng.Assert.assertEquals;

import java.util.List;

import org.marc4j.marc.DataField;
import org.marc4j.marc.MarcFactory;
import org.marc4j.marc.Record;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.bwmeta.y.YStructure;

/**
 * A NUKAT book record becomes one book element placed under its publisher, with the record's
 * control number as its id and NUKAT id, and the publication year of field 008.
 */
public class BookRecordProcessorTest {

    @Test
    public void bookRecordBecomesBookUnderItsPublisher() {
        MarcFactory factory = MarcFactory.newInstance();
        Record record = factory.newRecord();
        // The expected element id, the nukat.id attribute and the publisher identity all embed
        // this control number.
        record.addVariableField(factory.newControlField("001", "vtls000123"));
        // Positions 7 to 10 of this 008 string follow the date-entered 990101 and the type code s.
        // They hold 1999, the year asserted as published.
        record.addVariableField(factory.newControlField("008", "990101s1999    pl            000 0 pol d"));
        DataField title = factory.newDataField("245", '1', '0');
        title.addSubfield(factory.newSubfield('a', "Historia Polski"));
        record.addVariableField(title);
        // Only subfield b is set. The expected publisher identity is built from the control
        // number, not from this name.
        DataField publisher = factory.newDataField("260", ' ', ' ');
        publisher.addSubfield(factory.newSubfield('b', "Wydawnictwo Naukowe"));
        record.addVariableField(publisher);

        List<YExportable> result = new BookRecordProcessor().process(record);

        assertEquals(result.size(), 1);
        YElement book = (YElement) result.get(0);
        assertEquals(book.getId(), "bwmeta1.element.nukat-vtls000123");
        assertEquals(book.getOneName().getText(), "Historia Polski");
        assertEquals(book.getOneAttributeSimpleValue("nukat.id"), "vtls000123");
        assertEquals(book.getDate("published").getYear(), 1999);
        // The current level marks a book, and the first ancestor is the publisher level. Its
        // identity is the control number with a publisher-nukat- prefix rather than the book's own
        // id.
        YStructure structure = book.getStructures().get(0);
        assertEquals(structure.getCurrent().getLevel(), "bwmeta1.level.hierarchy_Book_Book");
        assertEquals(structure.getAncestors().get(0).getLevel(), "bwmeta1.level.hierarchy_Book_Publisher");
        assertEquals(structure.getAncestors().get(0).getIdentity(), "bwmeta1.element.publisher-nukat-vtls000123");
    }
}
