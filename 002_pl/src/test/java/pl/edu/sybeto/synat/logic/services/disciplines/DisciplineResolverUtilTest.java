/*
 * Tests DisciplineResolverUtil against a fixed three-level DisciplineService: domain d1, fields f1
 * and f2 under it, and disciplines s1 and s2 under f1, with the locale overloads ignoring the
 * locale. One test checks that a mixed list of ids is cut down to its most specific entries and
 * then limited, and the other checks that the parent fields of chosen disciplines are added.
 */
package pl.edu.sybeto.synat.logic.services.disciplines;

import static org.testng.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.logic.model.general.DisciplineOfScience;

/**
 * The discipline ids of a resource resolved for its page and its edit form.
 */
public class DisciplineResolverUtilTest {

    private final DisciplineService service = new DisciplineService() {
        public List<DisciplineOfScience> getDomainsOfScience() {
            return Arrays.asList(new DisciplineOfScience("d1", "Sciences", null));
        }

        public List<DisciplineOfScience> getFieldsOfScience() {
            return Arrays.asList(new DisciplineOfScience("f1", "Physics", "d1"), new DisciplineOfScience("f2", "Chemistry", "d1"));
        }

        public List<DisciplineOfScience> getDisciplines() {
            return Arrays.asList(new DisciplineOfScience("s1", "Optics", "f1"), new DisciplineOfScience("s2", "Acoustics", "f1"));
        }

        public List<DisciplineOfScience> getDomainsOfScience(Locale locale) {
            return getDomainsOfScience();
        }

        public List<DisciplineOfScience> getFieldsOfScience(Locale locale) {
            return getFieldsOfScience();
        }

        public List<DisciplineOfScience> getDisciplines(Locale locale) {
            return getDisciplines();
        }
    };

    @Test
    public void shouldKeepOnlyTheMostSpecificDisciplines() {
        // f1 is dropped because s1 and s2 sit under it, and unknown matches nothing. That leaves
        // s1, s2 and f2 for a total of 3, and the limit of 2 keeps the first two in input order.
        CountableResult<DisciplineOfScience> result = DisciplineResolverUtil.resolveSubdisciplines(service, Arrays.asList("f1", "s1", "s2", "f2", "unknown"), 2);

        assertEquals(result.getTotalCount(), 3);
        assertEquals(result.getItems().size(), 2);
        assertEquals(result.getItems().get(0).getId(), "s1");
        assertEquals(result.getItems().get(1).getId(), "s2");
    }

    @Test
    public void shouldAddFieldsOfChosenDisciplines() {
        // s2 brings its parent field f1, which is appended after the given ids. f2 is already a
        // field and adds nothing.
        assertEquals(DisciplineResolverUtil.enrichDisciplinesWithFieldsOfScience(service, new String[] { "s2", "f2" }), new String[] { "s2", "f2", "f1" });
    }
}
