/*
 * Checks the normalized word-based edit distance with DefaultCostComputer: a change of case alone
 * costs 0.0, a swapped-letter typo costs more than zero but less than a missing word, and titles
 * with no word in common reach the maximum of 1.0.
 */
package eu.quavaza.service.deduplication.wordbased;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import org.testng.annotations.Test;

@Test
public class WordBasedDistanceComputerTest {

    private final WordBasedDistanceComputer computer = new WordBasedDistanceComputer(new DefaultCostComputer());

    public void typoCostsLessThanAMissingWord() {
        assertEquals(computer.computeNormalizedEditDistance("On Prime Numbers", "on prime numbers"), 0.0);
        double typo = computer.computeNormalizedEditDistance("On Prime Numbers", "On Prime Nubmers");
        double missing = computer.computeNormalizedEditDistance("On Prime Numbers", "On Numbers");
        assertTrue(typo > 0 && typo < missing, typo + " vs " + missing);
        assertEquals(computer.computeNormalizedEditDistance("Graphs", "Algebra"), 1.0);
    }
}
