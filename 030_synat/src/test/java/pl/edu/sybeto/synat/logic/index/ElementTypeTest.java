/*
 * Checks how element types and kinds are resolved from BWmeta hierarchy levels: a structure whose
 * current level is a book chapter, a video level on its own, and a level that matches no type.
 */
package pl.edu.sybeto.synat.logic.index;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;

import java.util.Arrays;

import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YCurrent;
import pl.edu.sybeto.model.bwmeta.y.YStructure;

public class ElementTypeTest {

	@Test
	public void shouldResolveTypeAndKindFromTheCurrentLevel() {
		YStructure structure = new YStructure("bwmeta1.hierarchy-class.hierarchy_Book")
				.setCurrent(new YCurrent("bwmeta1.level.hierarchy_Book_Chapter"));

		assertEquals(ElementType.resolveTypeFromStructure(Arrays.asList(structure)), ElementType.BOOK_PART);
		assertEquals(ElementKind.resolveKindFromStructure(Arrays.asList(structure)), ElementKind.BOOK);
		assertEquals(ElementType.SubType.resolveTypeFromLevel("bwmeta1.level.hierarchy_Publication_Video"), ElementType.SubType.VIDEO);
		// A level name that matches no known type is expected to resolve to null instead of
		// failing.
		assertNull(ElementType.resolveTypeFromLevel("bwmeta1.level.hierarchy_Unknown_Thing"));
	}
}
