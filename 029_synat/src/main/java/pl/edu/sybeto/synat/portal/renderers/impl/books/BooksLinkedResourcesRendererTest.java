/*
 * Tests BooksLinkedResourcesRenderer in two ways. isApplicable is checked against a minimal
 * element from initAll, which sets only one structure level. render is checked against an element
 * parsed from a bwmeta XML resource on the classpath. Each test builds its own renderer and model,
 * so tests share no state. isApplicable runs without injected renderer utils, while render needs
 * the ones from RendererUtilsHelper.setup(), and afterPropertiesSet is expected to reject a
 * renderer that lacks them.
 */
package pl.edu.sybeto.synat.portal.renderers.impl.books;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.mockito.Mockito;
import org.springframework.ui.ExtendedModelMap;
import org.springframework.ui.Model;
import org.testng.Assert;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YCurrent;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaIndexUtils;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.renderers.impl.RendererUtilsHelper;

public class BooksLinkedResourcesRendererTest {

    /**
     * Classpath location of the bwmeta XML that createElementMetadata reads; the file must be on
     * the test classpath or the render test fails while building its input.
     */
    private static final String path = "pl/edu/sybeto/synat/portal/renderers/impl/bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e.xml";

    private static final String ELEMENT_VERSION = "1.0";

    /**
     * Identifier wrapped with the parsed element; it matches the resource name in path.
     */
    private static final String ELEMENT_ID = "bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e";

    /**
     * View name that render must return for the linked-resources tab.
     */
    private static final String EXPECTED_STRING = "/resource/book/linkedResources";

    private static final String INCORRECT_LEVEL = "incorrect_level";

    private static final String ID = "id";

    private static final String VERSION = "version";

    private static final String INCORRECT_TAB_TYPE = "incorrectTabType";

    /**
     * CORRECT_LEVEL1ST and CORRECT_LEVEL2ND are the level values that isApplicable must accept
     * with the linkedResources tab. The second has the form of an element id, yet
     * isApplicableForCorrectLevelAndCorrectTabType still expects it to be accepted as a level.
     */
    private static final String CORRECT_LEVEL1ST = "bwmeta1.level.hierarchy_Book_Book";

    private static final String CORRECT_LEVEL2ND = "bwmeta1.element.id-from-db-book-otworz-ksiazke";

    /**
     * Four distinct part names, so the parts set given to the render test holds 4 entries.
     */
    private static final String PART0 = "czesc0";

    private static final String PART1 = "czesc1";

    private static final String PART2 = "czesc2";

    private static final String PART3 = "czesc3";

    /**
     * Test no injected rendererUtils - exception should be thrown
     */
    @Test (expectedExceptions = IllegalArgumentException.class)
    public void shouldThrowIllegalArgumentExceptionlAsLackOfRendererUtils() {

        // given & when
        BooksLinkedResourcesRenderer booksMainRenderer = new BooksLinkedResourcesRenderer();
        // No renderer utils were set, so the test expects IllegalArgumentException here; any
        // renderer that reaches render must have them injected first, as createRenderer does.
        booksMainRenderer.afterPropertiesSet();
    }

    /**
     * Test the renderer's isApplicable method with correct level and correct tab type.
     */
    @Test
    public void isApplicableForCorrectLevelAndCorrectTabType() {

        // given
        ElementMetadata element = initAll(CORRECT_LEVEL2ND);
        // No renderer utils are injected, so the isApplicable tests show the decision uses only
        // the element's level and the tab name.
        BooksLinkedResourcesRenderer renderer = new BooksLinkedResourcesRenderer();

        // when
        boolean isApplicable = renderer.isApplicable(element, "linkedResources");

        // then
        Assert.assertTrue(isApplicable);
    }

    /**
     * Test the renderer's isApplicable method with correct level and correct tab type.
     */
    @Test
    public void isApplicableForCorrectLevelAndCorrectTabType2nd() {

        // given
        ElementMetadata element = initAll(CORRECT_LEVEL1ST);
        BooksLinkedResourcesRenderer renderer = new BooksLinkedResourcesRenderer();

        // when
        boolean isApplicable = renderer.isApplicable(element, "linkedResources");

        // then
        Assert.assertTrue(isApplicable);
    }

    /**
     * Test the renderer's isApplicable method with incorrect level and correct tab type.
     */
    @Test
    public void isNotApplicableForIncorrectLevelAndCorrectTabType() {

        // given
        ElementMetadata element = initAll(INCORRECT_LEVEL);
        BooksLinkedResourcesRenderer renderer = new BooksLinkedResourcesRenderer();

        // when
        boolean isApplicable = renderer.isApplicable(element, "linkedResources");

        // then
        Assert.assertFalse(isApplicable);
    }

    /**
     * Test the renderer's isApplicable method with correct level and null tab type.
     */
    @Test
    public void isNotApplicableForCorrectLevelAndNullTabType() {

        // given
        ElementMetadata element = initAll(CORRECT_LEVEL1ST);
        // A null tab name must give false, not an exception, even when the level alone would be
        // accepted.
        BooksLinkedResourcesRenderer renderer = new BooksLinkedResourcesRenderer();

        // when
        boolean isNotApplicable = renderer.isApplicable(element, null);

        // then
        Assert.assertFalse(isNotApplicable);
    }

    /**
     * Test the renderer's isApplicable method with correct level and incorrect tab type.
     */
    @Test
    public void isNotApplicableForCorrectLevelAndIncorrectTabType() {

        // given
        ElementMetadata element = initAll(CORRECT_LEVEL1ST);
        BooksLinkedResourcesRenderer renderer = new BooksLinkedResourcesRenderer();

        // when
        boolean isNotApplicable = renderer.isApplicable(element, INCORRECT_TAB_TYPE);

        // then
        Assert.assertFalse(isNotApplicable);
    }

    @Test
    public void shouldA() throws FileNotFoundException, IOException {

        // given
        ElementMetadata elementMetadata = createElementMetadata();
        BooksLinkedResourcesRenderer renderer = createRenderer();
        Model model = createMode();

        // shouldA has no separate when step; the render call and all its checks live in
        // assertRenderMethodCorrectness.
        assertRenderMethodCorrectness(model, elementMetadata, renderer);
    }

    private ElementMetadata createElementMetadata() throws IOException, FileNotFoundException {
        // Reads the whole resource into a string and converts it to a YElement, so render runs on
        // real bwmeta content rather than on the bare structure that initAll builds.
        YElement yElement = BwmetaIndexUtils.bwmetaToYElement(IOUtils.toString(getClass().getClassLoader().getResourceAsStream(path)));
        ElementMetadata elementMetadata = new ElementMetadata(ELEMENT_ID, ELEMENT_VERSION, yElement);
        Set<String> parts = new HashSet<String>();
        parts.add(PART0);
        parts.add(PART1);
        parts.add(PART2);
        parts.add(PART3);
        // The render test runs with these four parts attached to the element.
        elementMetadata.setParts(parts);
        return elementMetadata;
    }

    /**
     * Builds the smallest element isApplicable needs: one YStructure whose current level is the
     * argument, placed in a YElement and wrapped with ID and VERSION.
     */
    private ElementMetadata initAll(final String level) {
        YStructure structure = new YStructure();
        YCurrent current = new YCurrent();
        current.setLevel(level);
        structure.setCurrent(current);

        List<YStructure> structures = new ArrayList<YStructure>();
        structures.add(structure);

        YElement content = new YElement();
        content.setStructures(structures);

        return new ElementMetadata(ID, VERSION, content);
    }

    private BooksLinkedResourcesRenderer createRenderer() {
        BooksLinkedResourcesRenderer renderer = new BooksLinkedResourcesRenderer();
        // Without these utils, afterPropertiesSet rejects the renderer (see the first test). Here
        // render is called directly, and it uses the utils from the helper.
        renderer.setRendererUtils(RendererUtilsHelper.setup());
        return renderer;
    }

    private Model createMode() {
        return new ExtendedModelMap();
    }

    /**
     * The request is a bare Mockito mock, so any getter the renderer calls on it returns null,
     * zero or false.
     */
    private void assertRenderMethodCorrectness(Model model, ElementMetadata elementMetadata, BooksLinkedResourcesRenderer renderer) {
         // when
        Assert.assertEquals(renderer.render(model, elementMetadata, Mockito.mock(HttpServletRequest.class), Locale.CANADA), EXPECTED_STRING);

        // general check of assigned values
        Map<String, Object> atributes = model.asMap();
        // The size check and the key-set check together pin the model to exactly these nine
        // attributes; if the renderer adds or drops one, both checks fail.
        Assert.assertEquals(atributes.size(), 9);

        // check what was stored in model
        String[] keys = new String[] { "mainTitle", "mainTitleHtml", "mainContributors", "isOwner", "resultPage", "resultItemPerPage", "pagesCount", "itemsTotalCount", "linkedResourcesFull" };
        Assert.assertEquals(atributes.keySet(), new HashSet<String>(Arrays.asList(keys)));
    }
}
