/*
 * Checks how BasicImportDefinitionComparator orders CommonImporterComponentBase mocks for each
 * order string given to its constructor. With "not in spec" or null, any two components are
 * expected to compare as equal, even when their fields are null. With "i" or "n" the result is
 * expected to follow natural String order, and with "id" or "nd" the sign is expected to flip.
 * Comparing two null components under a recognised order string must throw NullPointerException.
 * Every component is a mock from createComponentBase, so results depend only on the stubbed id and
 * name.
 */
package pl.edu.sybeto.synat.importer.core.registry.utils;

import java.util.Comparator;

import org.mockito.Mockito;
import org.testng.Assert;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.importer.core.common.CommonImporterComponentBase;
import pl.edu.sybeto.synat.importer.ui.registry.utils.BasicImportDefinitionComparator;

public class BasicImportDefinitionComparatorTest {

  /**
   * Empty text sorts before any non-empty text. "A".compareTo("") is the length difference 1 - 0 =
   * 1, which is the exact value the greater-than tests assert.
   */
  private static final String LESS_STRING = "";
  private static final String GREATER_STRING = "A";

  /**
   * Order strings passed to the constructor. The tests expect "i" and "n" to keep natural String
   * order and "id" and "nd" to reverse it.
   */
  private static final String N_STRING = "n";
  private static final String ND_STRING = "nd";
  private static final String I_STRING = "i";
  private static final String ID_STRING = "id";

  /**
   * An order string the tests expect the comparator not to recognise, so every pair compares as 0.
   */
  private static final String NOT_IN_SPEC_STRING = "not in spec";

  /**
   * Both components hold equal empty fields, so 0 is the answer either way. This test only proves
   * that an unrecognised order string causes no error.
   */
  @Test
  public void shouldBeEqualsForAnyOderStringAndDataIsNotMather() {
    Comparator<CommonImporterComponentBase> comparator = new BasicImportDefinitionComparator(NOT_IN_SPEC_STRING);
    CommonImporterComponentBase component1 = createComponentBase(LESS_STRING, LESS_STRING, LESS_STRING);
    CommonImporterComponentBase component2 = createComponentBase(LESS_STRING, LESS_STRING, LESS_STRING);

    Assert.assertEquals(comparator.compare(component1, component2), 0);
  }

  /**
   * Null id and name must not raise an exception while the order string is unrecognised.
   */
  @Test
  public void shouldBeEqualsForAnyOderStringAndDataIsNotMatherCanBeNull() {
    Comparator<CommonImporterComponentBase> comparator = new BasicImportDefinitionComparator(NOT_IN_SPEC_STRING);
    CommonImporterComponentBase component1 = createComponentBase(null, null, null);
    CommonImporterComponentBase component2 = createComponentBase(null, null, null);

    Assert.assertEquals(comparator.compare(component1, component2), 0);
  }

  /**
   * A null order string is expected to behave like an unrecognised one, with null fields also
   * accepted.
   */
  @Test
  public void shouldBeEqualsForNullStringAndDataIsNotMatherCanBeNull() {
    Comparator<CommonImporterComponentBase> comparator = new BasicImportDefinitionComparator(null);
    CommonImporterComponentBase component1 = createComponentBase(null, null, null);
    CommonImporterComponentBase component2 = createComponentBase(null, null, null);

    Assert.assertEquals(comparator.compare(component1, component2), 0);
  }

  /**
   * Under a recognised order string, two null components are expected to fail with
   * NullPointerException, unlike the unrecognised cases above that accept null fields.
   */
  @Test(expectedExceptions = NullPointerException.class)
  public void shouldThrowExeptionForNullComparedElementsWhenStringOrderByIsCorrect() {
    Comparator<CommonImporterComponentBase> comparator = new BasicImportDefinitionComparator(I_STRING);
    comparator.compare(null, null);
  }

  /**
   * Equal empty fields under "i" must give 0.
   */
  @Test
  public void shouldBeEqualsForIStringAndThatData() {
    Comparator<CommonImporterComponentBase> comparator = new BasicImportDefinitionComparator(I_STRING);
    CommonImporterComponentBase component1 = createComponentBase(LESS_STRING, LESS_STRING, LESS_STRING);
    CommonImporterComponentBase component2 = createComponentBase(LESS_STRING, LESS_STRING, LESS_STRING);

    Assert.assertEquals(comparator.compare(component1, component2), 0);
  }

  /**
   * Under "i", a component with "A" fields against one with empty fields must return exactly 1,
   * not just any positive value. A comparator returning another positive number fails here.
   */
  @Test
  public void shouldBeGreaterThanForIStringAndThatData() {
    Comparator<CommonImporterComponentBase> comparator = new BasicImportDefinitionComparator(I_STRING);
    CommonImporterComponentBase component1 = createComponentBase(GREATER_STRING, GREATER_STRING, GREATER_STRING);
    CommonImporterComponentBase component2 = createComponentBase(LESS_STRING, LESS_STRING, LESS_STRING);

    Assert.assertEquals(comparator.compare(component1, component2), 1);
  }

  /**
   * Swapping the arguments must give exactly -1, so compare(a, b) equals -compare(b, a) for this
   * pair.
   */
  @Test
  public void shouldBeLessThanForIStringAndThatData() {
    Comparator<CommonImporterComponentBase> comparator = new BasicImportDefinitionComparator(I_STRING);
    CommonImporterComponentBase component1 = createComponentBase(LESS_STRING, LESS_STRING, LESS_STRING);
    CommonImporterComponentBase component2 = createComponentBase(GREATER_STRING, GREATER_STRING, GREATER_STRING);

    Assert.assertEquals(comparator.compare(component1, component2), -1);
  }

  /**
   * Id and name are always stubbed with the same value, so the "n" tests expect the same results
   * as the "i" tests. They would pass whichever of the two fields the comparator reads.
   */
  @Test
  public void shouldBeEqualsForNStringAndThatData() {
    Comparator<CommonImporterComponentBase> comparator = new BasicImportDefinitionComparator(N_STRING);
    CommonImporterComponentBase component1 = createComponentBase(LESS_STRING, LESS_STRING, LESS_STRING);
    CommonImporterComponentBase component2 = createComponentBase(LESS_STRING, LESS_STRING, LESS_STRING);

    Assert.assertEquals(comparator.compare(component1, component2), 0);
  }

  /**
   * Under "n", "A" against "" must give exactly 1.
   */
  @Test
  public void shouldBeGreaterThanForNStringAndThatData() {
    Comparator<CommonImporterComponentBase> comparator = new BasicImportDefinitionComparator(N_STRING);
    CommonImporterComponentBase component1 = createComponentBase(GREATER_STRING, GREATER_STRING, GREATER_STRING);
    CommonImporterComponentBase component2 = createComponentBase(LESS_STRING, LESS_STRING, LESS_STRING);

    Assert.assertEquals(comparator.compare(component1, component2), 1);
  }

  /**
   * Swapped arguments under "n" must give exactly -1.
   */
  @Test
  public void shouldBeLessThanForNStringAndThatData() {
    Comparator<CommonImporterComponentBase> comparator = new BasicImportDefinitionComparator(N_STRING);
    CommonImporterComponentBase component1 = createComponentBase(LESS_STRING, LESS_STRING, LESS_STRING);
    CommonImporterComponentBase component2 = createComponentBase(GREATER_STRING, GREATER_STRING, GREATER_STRING);

    Assert.assertEquals(comparator.compare(component1, component2), -1);
  }

  /**
   * Equal fields still give 0 under "nd", since reversing 0 leaves 0.
   */
  @Test
  public void shouldBeEqualsForNdStringAndThatData() {
    Comparator<CommonImporterComponentBase> comparator = new BasicImportDefinitionComparator(ND_STRING);
    CommonImporterComponentBase component1 = createComponentBase(LESS_STRING, LESS_STRING, LESS_STRING);
    CommonImporterComponentBase component2 = createComponentBase(LESS_STRING, LESS_STRING, LESS_STRING);

    Assert.assertEquals(comparator.compare(component1, component2), 0);
  }

  /**
   * "nd" reverses "n": "A" as the first argument must give -1 instead of 1.
   */
  @Test
  public void shouldBeLessThanForNdStringAndThatData() {
    Comparator<CommonImporterComponentBase> comparator = new BasicImportDefinitionComparator(ND_STRING);
    CommonImporterComponentBase component1 = createComponentBase(GREATER_STRING, GREATER_STRING, GREATER_STRING);
    CommonImporterComponentBase component2 = createComponentBase(LESS_STRING, LESS_STRING, LESS_STRING);

    Assert.assertEquals(comparator.compare(component1, component2), -1);
  }

  /**
   * The mirror case: "" first against "A" must give 1 under "nd".
   */
  @Test
  public void shouldBeGreaterThanForNdStringAndThatData() {
    Comparator<CommonImporterComponentBase> comparator = new BasicImportDefinitionComparator(ND_STRING);
    CommonImporterComponentBase component1 = createComponentBase(LESS_STRING, LESS_STRING, LESS_STRING);
    CommonImporterComponentBase component2 = createComponentBase(GREATER_STRING, GREATER_STRING, GREATER_STRING);

    Assert.assertEquals(comparator.compare(component1, component2), 1);
  }

  /**
   * Equal fields give 0 under "id" as well.
   */
  @Test
  public void shouldBeEqualsForIdStringAndThatData() {
    Comparator<CommonImporterComponentBase> comparator = new BasicImportDefinitionComparator(ID_STRING);
    CommonImporterComponentBase component1 = createComponentBase(LESS_STRING, LESS_STRING, LESS_STRING);
    CommonImporterComponentBase component2 = createComponentBase(LESS_STRING, LESS_STRING, LESS_STRING);

    Assert.assertEquals(comparator.compare(component1, component2), 0);
  }

  /**
   * "id" reverses "i" the same way "nd" reverses "n": "A" first must give -1.
   */
  @Test
  public void shouldBeLessThanForIdStringAndThatData() {
    Comparator<CommonImporterComponentBase> comparator = new BasicImportDefinitionComparator(ID_STRING);
    CommonImporterComponentBase component1 = createComponentBase(GREATER_STRING, GREATER_STRING, GREATER_STRING);
    CommonImporterComponentBase component2 = createComponentBase(LESS_STRING, LESS_STRING, LESS_STRING);

    Assert.assertEquals(comparator.compare(component1, component2), -1);
  }

  /**
   * "" first against "A" must give 1 under "id".
   */
  @Test
  public void shouldBeGreaterThanForIdStringAndThatData() {
    Comparator<CommonImporterComponentBase> comparator = new BasicImportDefinitionComparator(ID_STRING);
    CommonImporterComponentBase component1 = createComponentBase(LESS_STRING, LESS_STRING, LESS_STRING);
    CommonImporterComponentBase component2 = createComponentBase(GREATER_STRING, GREATER_STRING, GREATER_STRING);

    Assert.assertEquals(comparator.compare(component1, component2), 1);
  }

  /**
   * Returns a Mockito mock whose getId and getName return the given values. Every other method
   * returns Mockito's default, such as null for object results.
   */
  protected CommonImporterComponentBase createComponentBase(String id, String name, String description) {
    CommonImporterComponentBase component = Mockito.mock(CommonImporterComponentBase.class);
    Mockito.when(component.getId()).thenReturn(id);
    Mockito.when(component.getName()).thenReturn(name);
    return component;
  }

}
