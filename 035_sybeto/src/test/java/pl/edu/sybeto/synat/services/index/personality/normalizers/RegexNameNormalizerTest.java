/*
 * Checks that a name normalized for saving matches, as a regular expression, the match pattern for
 * an unaccented initial plus the same surname, but not one with another initial and an unaccented
 * surname.
 */
package pl.edu.sybeto.synat.services.index.personality.normalizers;

import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import org.testng.annotations.Test;

@Test
public class RegexNameNormalizerTest {

    public void initialsMatchFullNamesWithoutDiacritics() {
        RegexNameNormalizer normalizer = new RegexNameNormalizer("author");
        String saved = normalizer.normalizeForSave("Łukasz Żółw");
        assertTrue(saved.matches(normalizer.normalizeForMatch("L. Żółw")));
        assertFalse(saved.matches(normalizer.normalizeForMatch("K. Zolw")));
    }
}
