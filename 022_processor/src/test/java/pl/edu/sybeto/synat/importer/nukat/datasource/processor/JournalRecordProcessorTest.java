/*
 * Builds a MARC record with a control number, a title and a publisher but no 008 field, then runs
 * JournalRecordProcessor on it. The test checks the single journal element's id and its parent.
 * The parent is expected at the journal publisher level with an identity that exists and differs
 * from the journal's own, without pinning that identity's exact form.
 */
package pl.edu.sybeto.synat.importer.nukat.datasource.processor;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertNotEquals;

import java.util.List;

import org.marc4j.marc.DataField;
import org.marc4j.marc.MarcFactory;
import org.marc4j.marc.Record;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YAncestor;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;

/**
 * A NUKAT journal record becomes one journal element under its publisher, whose id is its own.
 */
public class JournalRecordProcessorTest {

    @Test
    public void journalHangsUnderPublisherWithItsOwnId() {
        MarcFactory factory = MarcFactory.newInstance();
        Record record = factory.newRecord();
        // The journal id asserted below is this control number with the bwmeta1.element.nukat-
        // prefix.
        record.addVariableField(factory.newControlField("001", "vtls000456"));
        DataField title = factory.newDataField("245", '1', '0');
        title.addSubfield(factory.newSubfield('a', "Kwartalnik Historyczny"));
        record.addVariableField(title);
        DataField publisher = factory.newDataField("260", ' ', ' ');
        publisher.addSubfield(factory.newSubfield('b', "Wydawnictwo Naukowe"));
        record.addVariableField(publisher);

        List<YExportable> result = new JournalRecordProcessor().process(record);

        assertEquals(result.size(), 1);
        YElement journal = (YElement) result.get(0);
        assertEquals(journal.getId(), "bwmeta1.element.nukat-vtls000456");
        // The first ancestor of the first structure is taken as the publisher parent.
        YAncestor parent = journal.getStructures().get(0).getAncestors().get(0);
        assertEquals(parent.getLevel(), "bwmeta1.level.hierarchy_Journal_Publisher");
        // Together with the next assertion, this ensures the journal is not filed under itself:
        // the parent identity must be present and must not equal the journal id.
        assertNotNull(parent.getIdentity());
        assertNotEquals(parent.getIdentity(), journal.getId());
    }
}
