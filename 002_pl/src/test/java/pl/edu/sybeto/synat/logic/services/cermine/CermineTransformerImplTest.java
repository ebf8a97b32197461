/*
 * Checks the affiliation and reference parsing of CermineTransformerImpl on one sample each. The
 * affiliation is split into institution, address and country, and its text is kept. The reference
 * yields a year and two authors, and its text is kept.
 */
package pl.edu.sybeto.synat.logic.services.cermine;

import static org.testng.Assert.assertEquals;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.application.model.bibentry.BibEntry;
import pl.edu.sybeto.synat.logic.model.affiliation.AffiliationEntry;
import pl.edu.sybeto.synat.logic.services.cermine.transform.impl.CermineTransformerImpl;

/**
 * Affiliation and reference texts parsed as the resource editor asks for them.
 */
public class CermineTransformerImplTest {

    /**
     * One transformer, built with two null arguments, serves both tests.
     */
    private final CermineTransformerImpl transformer = new CermineTransformerImpl(null, null);

    @Test
    public void shouldSplitAffiliation() {
        AffiliationEntry entry = transformer.parseAffiliation("Faculty of Physics, University of Warsaw, Pasteura 5, Warsaw, Poland");

        // In this sample, the first two comma parts form the institution, the next two the
        // address, and the last part the country.
        assertEquals(entry.getInstitution(), "Faculty of Physics, University of Warsaw");
        assertEquals(entry.getAddress(), "Pasteura 5, Warsaw");
        assertEquals(entry.getCountry(), "Poland");
        assertEquals(entry.getText(), "Faculty of Physics, University of Warsaw, Pasteura 5, Warsaw, Poland");
    }

    @Test
    public void shouldCopyReferenceFields() {
        BibEntry entry = transformer.parseReference("Kowalski J., Nowak A.: On things. Journal of Stuff 12(3), 45-67 (2013)");

        assertEquals(entry.getFirstFieldValue("year"), "2013");
        // Two author values are expected, one each for "Kowalski J." and "Nowak A.".
        assertEquals(entry.getFields().get("author").size(), 2);
        assertEquals(entry.getText(), "Kowalski J., Nowak A.: On things. Journal of Stuff 12(3), 45-67 (2013)");
    }
}
