/*
 * Checks ImportDefinitionComparator against CommonImporterComponent mocks for the order strings
 * "i", "n", "d", "id", "nd", "dd", an unrecognised string and null. Unrecognised or null order
 * strings are expected to treat every pair as equal, even with null fields. The single-letter
 * strings are expected to follow natural String order, and the two-letter strings to reverse the
 * sign. A recognised order string with null components must throw NullPointerException. Each
 * component comes from createComponent, which stubs id, name and description with one shared
 * value, so the three fields always agree within a component.
 */
package pl.edu.sybeto.synat.importer.core.registry.utils;

import java.util.Comparator;

import org.mockito.Mockito;
import org.testng.Assert;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.importer.core.common.CommonImporterComponent;
import pl.edu.sybeto.synat.importer.ui.registry.utils.ImportDefinitionComparator;

public class ImportDefinitionComparatorTest {

    /**
     * Comparing "" with "A" through String.compareTo gives the length difference 0 - 1 = -1 one
     * way and 1 - 0 = 1 the other. These match the exact values of 1 and -1 that the tests assert.
     */
    private static final String LESS_STRING = "";
    private static final String GREATER_STRING = "A";

    /**
     * Order strings for the constructor. The tests expect the single letters to keep natural order
     * and the doubled forms "nd", "dd" and "id" to reverse it.
     */
    private static final String N_STRING = "n";
    private static final String ND_STRING = "nd";
    private static final String I_STRING = "i";
    /**
     * Unlike BasicImportDefinitionComparatorTest, this class also covers "d" and "dd", which the
     * tests expect to behave like the other single and two-letter strings.
     */
    private static final String D_STRING = "d";
    private static final String DD_STRING = "dd";
    private static final String ID_STRING = "id";

    /**
     * An order string outside the ones above, which the tests expect the comparator to ignore.
     */
    private static final String NOT_IN_SPEC_STRING = "not in spec";

    /**
     * Equal empty fields give 0 whether or not the order string is used. This test only proves
     * that an unrecognised string causes no error.
     */
    @Test
    public void shouldBeEqualsForAnyOderStringAndDataIsNotMather() {
        Comparator<CommonImporterComponent> comparator = new ImportDefinitionComparator(NOT_IN_SPEC_STRING);
        CommonImporterComponent component1 = createComponent(LESS_STRING, LESS_STRING, LESS_STRING);
        CommonImporterComponent component2 = createComponent(LESS_STRING, LESS_STRING, LESS_STRING);

        Assert.assertEquals(comparator.compare(component1, component2), 0);
    }

    /**
     * Null id, name and description must be accepted while the order string is unrecognised.
     */
    @Test
    public void shouldBeEqualsForAnyOderStringAndDataIsNotMatherCanBeNull() {
        Comparator<CommonImporterComponent> comparator = new ImportDefinitionComparator(NOT_IN_SPEC_STRING);
        CommonImporterComponent component1 = createComponent(null, null, null);
        CommonImporterComponent component2 = createComponent(null, null, null);

        Assert.assertEquals(comparator.compare(component1, component2), 0);
    }

    /**
     * Constructing with a null order string must succeed, and it then behaves like an unrecognised
     * one.
     */
    @Test
    public void shouldBeEqualsForNullStringAndDataIsNotMatherCanBeNull() {
        Comparator<CommonImporterComponent> comparator = new ImportDefinitionComparator(null);
        CommonImporterComponent component1 = createComponent(null, null, null);
        CommonImporterComponent component2 = createComponent(null, null, null);

        Assert.assertEquals(comparator.compare(component1, component2), 0);
    }

    /**
     * Under a recognised order string, two null components are expected to throw
     * NullPointerException. This contrasts with the null fields accepted in the tests above.
     */
    @Test(expectedExceptions = NullPointerException.class)
    public void shouldThrowExeptionForNullComparedElementsWhenStringOrderByIsCorrect() {
        Comparator<CommonImporterComponent> comparator = new ImportDefinitionComparator(I_STRING);
        comparator.compare(null, null);
    }

    /**
     * Equal empty fields under "i" must give 0.
     */
    @Test
    public void shouldBeEqualsForIStringAndThatData() {
        Comparator<CommonImporterComponent> comparator = new ImportDefinitionComparator(I_STRING);
        CommonImporterComponent component1 = createComponent(LESS_STRING, LESS_STRING, LESS_STRING);
        CommonImporterComponent component2 = createComponent(LESS_STRING, LESS_STRING, LESS_STRING);

        Assert.assertEquals(comparator.compare(component1, component2), 0);
    }

    /**
     * Under "i", "A" against "" must return exactly 1, so any other positive value fails.
     */
    @Test
    public void shouldBeGreaterThanForIStringAndThatData() {
        Comparator<CommonImporterComponent> comparator = new ImportDefinitionComparator(I_STRING);
        CommonImporterComponent component1 = createComponent(GREATER_STRING, GREATER_STRING, GREATER_STRING);
        CommonImporterComponent component2 = createComponent(LESS_STRING, LESS_STRING, LESS_STRING);

        Assert.assertEquals(comparator.compare(component1, component2), 1);
    }

    /**
     * Swapped arguments must give exactly -1, keeping compare(a, b) equal to -compare(b, a) for
     * this pair.
     */
    @Test
    public void shouldBeLessThanForIStringAndThatData() {
        Comparator<CommonImporterComponent> comparator = new ImportDefinitionComparator(I_STRING);
        CommonImporterComponent component1 = createComponent(LESS_STRING, LESS_STRING, LESS_STRING);
        CommonImporterComponent component2 = createComponent(GREATER_STRING, GREATER_STRING, GREATER_STRING);

        Assert.assertEquals(comparator.compare(component1, component2), -1);
    }

    /**
     * Equal fields give 0 under "n".
     */
    @Test
    public void shouldBeEqualsForNStringAndThatData() {
        Comparator<CommonImporterComponent> comparator = new ImportDefinitionComparator(N_STRING);
        CommonImporterComponent component1 = createComponent(LESS_STRING, LESS_STRING, LESS_STRING);
        CommonImporterComponent component2 = createComponent(LESS_STRING, LESS_STRING, LESS_STRING);

        Assert.assertEquals(comparator.compare(component1, component2), 0);
    }

    /**
     * The "n" tests reuse the "i" data. Id and name are equal in every mock, so these assertions
     * pass whichever field the comparator reads.
     */
    @Test
    public void shouldBeGreaterThanForNStringAndThatData() {
        Comparator<CommonImporterComponent> comparator = new ImportDefinitionComparator(N_STRING);
        CommonImporterComponent component1 = createComponent(GREATER_STRING, GREATER_STRING, GREATER_STRING);
        CommonImporterComponent component2 = createComponent(LESS_STRING, LESS_STRING, LESS_STRING);

        Assert.assertEquals(comparator.compare(component1, component2), 1);
    }

    /**
     * Swapped arguments under "n" must give exactly -1.
     */
    @Test
    public void shouldBeLessThanForNStringAndThatData() {
        Comparator<CommonImporterComponent> comparator = new ImportDefinitionComparator(N_STRING);
        CommonImporterComponent component1 = createComponent(LESS_STRING, LESS_STRING, LESS_STRING);
        CommonImporterComponent component2 = createComponent(GREATER_STRING, GREATER_STRING, GREATER_STRING);

        Assert.assertEquals(comparator.compare(component1, component2), -1);
    }

    /**
     * Equal fields give 0 under "nd", since reversing 0 leaves 0.
     */
    @Test
    public void shouldBeEqualsForNdStringAndThatData() {
        Comparator<CommonImporterComponent> comparator = new ImportDefinitionComparator(ND_STRING);
        CommonImporterComponent component1 = createComponent(LESS_STRING, LESS_STRING, LESS_STRING);
        CommonImporterComponent component2 = createComponent(LESS_STRING, LESS_STRING, LESS_STRING);

        Assert.assertEquals(comparator.compare(component1, component2), 0);
    }

    /**
     * "nd" reverses "n": "A" as the first argument must give -1 instead of 1.
     */
    @Test
    public void shouldBeLessThanForNdStringAndThatData() {
        Comparator<CommonImporterComponent> comparator = new ImportDefinitionComparator(ND_STRING);
        CommonImporterComponent component1 = createComponent(GREATER_STRING, GREATER_STRING, GREATER_STRING);
        CommonImporterComponent component2 = createComponent(LESS_STRING, LESS_STRING, LESS_STRING);

        Assert.assertEquals(comparator.compare(component1, component2), -1);
    }

    /**
     * The mirror case: "" first against "A" must give 1 under "nd".
     */
    @Test
    public void shouldBeGreaterThanForNdStringAndThatData() {
        Comparator<CommonImporterComponent> comparator = new ImportDefinitionComparator(ND_STRING);
        CommonImporterComponent component1 = createComponent(LESS_STRING, LESS_STRING, LESS_STRING);
        CommonImporterComponent component2 = createComponent(GREATER_STRING, GREATER_STRING, GREATER_STRING);

        Assert.assertEquals(comparator.compare(component1, component2), 1);
    }

    /**
     * Description is stubbed with the same value as id and name, so "d" is expected to produce the
     * same results as "i" and "n".
     */
    @Test
    public void shouldBeEqualsForDStringAndThatData() {
        Comparator<CommonImporterComponent> comparator = new ImportDefinitionComparator(D_STRING);
        CommonImporterComponent component1 = createComponent(LESS_STRING, LESS_STRING, LESS_STRING);
        CommonImporterComponent component2 = createComponent(LESS_STRING, LESS_STRING, LESS_STRING);

        Assert.assertEquals(comparator.compare(component1, component2), 0);
    }

    /**
     * Under "d", "A" against "" must give exactly 1.
     */
    @Test
    public void shouldBeGreaterThanForDStringAndThatData() {
        Comparator<CommonImporterComponent> comparator = new ImportDefinitionComparator(D_STRING);
        CommonImporterComponent component1 = createComponent(GREATER_STRING, GREATER_STRING, GREATER_STRING);
        CommonImporterComponent component2 = createComponent(LESS_STRING, LESS_STRING, LESS_STRING);

        Assert.assertEquals(comparator.compare(component1, component2), 1);
    }

    /**
     * Swapped arguments under "d" must give exactly -1.
     */
    @Test
    public void shouldBeLessThanForDStringAndThatData() {
        Comparator<CommonImporterComponent> comparator = new ImportDefinitionComparator(D_STRING);
        CommonImporterComponent component1 = createComponent(LESS_STRING, LESS_STRING, LESS_STRING);
        CommonImporterComponent component2 = createComponent(GREATER_STRING, GREATER_STRING, GREATER_STRING);

        Assert.assertEquals(comparator.compare(component1, component2), -1);
    }

    /**
     * Equal fields give 0 under "dd".
     */
    @Test
    public void shouldBeEqualsForDdStringAndThatData() {
        Comparator<CommonImporterComponent> comparator = new ImportDefinitionComparator(DD_STRING);
        CommonImporterComponent component1 = createComponent(LESS_STRING, LESS_STRING, LESS_STRING);
        CommonImporterComponent component2 = createComponent(LESS_STRING, LESS_STRING, LESS_STRING);

        Assert.assertEquals(comparator.compare(component1, component2), 0);
    }

    /**
     * "dd" reverses "d": "A" first must give -1 instead of 1.
     */
    @Test
    public void shouldBeLessThanForDdStringAndThatData() {
        Comparator<CommonImporterComponent> comparator = new ImportDefinitionComparator(DD_STRING);
        CommonImporterComponent component1 = createComponent(GREATER_STRING, GREATER_STRING, GREATER_STRING);
        CommonImporterComponent component2 = createComponent(LESS_STRING, LESS_STRING, LESS_STRING);

        Assert.assertEquals(comparator.compare(component1, component2), -1);
    }

    /**
     * "" first against "A" must give 1 under "dd".
     */
    @Test
    public void shouldBeGreaterThanForDdStringAndThatData() {
        Comparator<CommonImporterComponent> comparator = new ImportDefinitionComparator(DD_STRING);
        CommonImporterComponent component1 = createComponent(LESS_STRING, LESS_STRING, LESS_STRING);
        CommonImporterComponent component2 = createComponent(GREATER_STRING, GREATER_STRING, GREATER_STRING);

        Assert.assertEquals(comparator.compare(component1, component2), 1);
    }

    /**
     * Equal fields give 0 under "id".
     */
    @Test
    public void shouldBeEqualsForIdStringAndThatData() {
        Comparator<CommonImporterComponent> comparator = new ImportDefinitionComparator(ID_STRING);
        CommonImporterComponent component1 = createComponent(LESS_STRING, LESS_STRING, LESS_STRING);
        CommonImporterComponent component2 = createComponent(LESS_STRING, LESS_STRING, LESS_STRING);

        Assert.assertEquals(comparator.compare(component1, component2), 0);
    }

    /**
     * "id" reverses "i" the same way "nd" and "dd" reverse their single letters: "A" first must
     * give -1.
     */
    @Test
    public void shouldBeLessThanForIdStringAndThatData() {
        Comparator<CommonImporterComponent> comparator = new ImportDefinitionComparator(ID_STRING);
        CommonImporterComponent component1 = createComponent(GREATER_STRING, GREATER_STRING, GREATER_STRING);
        CommonImporterComponent component2 = createComponent(LESS_STRING, LESS_STRING, LESS_STRING);

        Assert.assertEquals(comparator.compare(component1, component2), -1);
    }

    /**
     * "" first against "A" must give 1 under "id".
     */
    @Test
    public void shouldBeGreaterThanForIdStringAndThatData() {
        Comparator<CommonImporterComponent> comparator = new ImportDefinitionComparator(ID_STRING);
        CommonImporterComponent component1 = createComponent(LESS_STRING, LESS_STRING, LESS_STRING);
        CommonImporterComponent component2 = createComponent(GREATER_STRING, GREATER_STRING, GREATER_STRING);

        Assert.assertEquals(comparator.compare(component1, component2), 1);
    }

    /**
     * Returns a Mockito mock whose getId, getName and getDescription return the given values. Any
     * other method returns Mockito's default, such as null for object results.
     */
    protected CommonImporterComponent createComponent(String id, String name, String description) {
        CommonImporterComponent component = Mockito.mock(CommonImporterComponent.class);
        Mockito.when(component.getId()).thenReturn(id);
        Mockito.when(component.getName()).thenReturn(name);
        Mockito.when(component.getDescription()).thenReturn(description);
        return component;
    }

}
