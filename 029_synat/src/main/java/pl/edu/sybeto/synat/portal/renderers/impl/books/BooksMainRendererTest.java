/*
 * Tests BooksMainRenderer, the renderer for the summary tab. The isApplicable tests run on an
 * element built by initAll, with no collaborators injected. The render test parses a bwmeta XML
 * resource and injects three collaborators first: renderer utils, an empty list of metadata
 * transformers, and a mocked share factory. It then requires the view name and the complete set of
 * thirty model attributes. afterPropertiesSet is expected to reject a renderer with no renderer
 * utils.
 */
package pl.edu.sybeto.synat.portal.renderers.impl.books;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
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
import org.testng.AssertJUnit;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YCurrent;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaIndexUtils;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.renderers.impl.RendererUtilsHelper;
import pl.edu.sybeto.synat.portal.services.share.ShareComponentBuilder;
import pl.edu.sybeto.synat.portal.services.share.ShareComponentBuilderFactory;

public class BooksMainRendererTest {

    /**
     * Classpath resource parsed by createElementMetadata; render receives real bwmeta content from
     * it.
     */
    private static final String path = "pl/edu/sybeto/synat/portal/renderers/impl/bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e.xml";

    private static final String ELEMENT_VERSION = "1.0";

    private static final String ELEMENT_ID = "bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e";

    /**
     * View name that render must return for the summary tab.
     */
    private static final String EXPECTED_STRING = "/resource/book/summary";

    private static final String INCORRECT_LEVEL = "incorrect_level";

    private static final String ID = "id";

    private static final String VERSION = "version";

    private static final String INCORRECT_TAB_TYPE = "incorrectTabType";

    /**
     * CORRECT_LEVEL1ST and CORRECT_LEVEL2ND are the level values accepted with the summary tab;
     * the second looks like an element id but is still expected to pass as a level.
     */
    private static final String CORRECT_LEVEL1ST = "bwmeta1.level.hierarchy_Book_Book";

    private static final String CORRECT_LEVEL2ND = "bwmeta1.element.id-from-db-book-otworz-ksiazke";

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
        BooksMainRenderer booksMainRenderer = new BooksMainRenderer();
        // Nothing was injected, so the test requires IllegalArgumentException for the missing
        // renderer utils.
        booksMainRenderer.afterPropertiesSet();
    }

    /**
     * Test the main renderer's isApplicable method with correct level and correct tab type.
     */
    @Test
    public void isApplicableForCorrectLevelAndCorrectTabType() {

        // given
        ElementMetadata element = initAll(CORRECT_LEVEL2ND);
        // The renderer stays bare here, so isApplicable needs none of the collaborators that
        // createRenderer injects.
        BooksMainRenderer renderer = new BooksMainRenderer();

        // when
        boolean isApplicable = renderer.isApplicable(element, "summary");

        // then
        Assert.assertTrue(isApplicable);
    }

    /**
     * Test the main renderer's isApplicable method with correct level and correct tab type.
     */
    @Test
    public void isApplicableForCorrectLevelAndCorrectTabType2nd() {

        // given
        ElementMetadata element = initAll(CORRECT_LEVEL1ST);
        BooksMainRenderer renderer = new BooksMainRenderer();

        // when
        boolean isApplicable = renderer.isApplicable(element, "summary");

        // then
        Assert.assertTrue(isApplicable);
    }

    /**
     * Test the main renderer's isApplicable method with incorrect level and correct tab type.
     */
    @Test
    public void isNotApplicableForIncorrectLevelAndCorrectTabType() {

        // given
        ElementMetadata element = initAll(INCORRECT_LEVEL);
        BooksMainRenderer renderer = new BooksMainRenderer();

        // when
        boolean isApplicable = renderer.isApplicable(element, "summary");

        // then
        Assert.assertFalse(isApplicable);
    }

    /**
     * Test the main renderer's isApplicable method with correct level and null tab type.
     */
    @Test
    public void isNotApplicableForCorrectLevelAndNullTabType() {

        // given
        ElementMetadata element = initAll(CORRECT_LEVEL1ST);
        // With an accepted level, a null tab name still has to give false and must not throw.
        BooksMainRenderer renderer = new BooksMainRenderer();

        // when
        boolean isNotApplicable = renderer.isApplicable(element, null);

        // then
        Assert.assertFalse(isNotApplicable);
    }

    /**
     * Test the main renderer's isApplicable method with correct level and incorrect tab type.
     */
    @Test
    public void isNotApplicableForCorrectLevelAndIncorrectTabType() {

        // given
        ElementMetadata element = initAll(CORRECT_LEVEL1ST);
        BooksMainRenderer renderer = new BooksMainRenderer();

        // when
        boolean isNotApplicable = renderer.isApplicable(element, INCORRECT_TAB_TYPE);

        // then
        Assert.assertFalse(isNotApplicable);
    }

    @Test
    public void shouldA() throws FileNotFoundException, IOException {

        // given
        ElementMetadata elementMetadata = createElementMetadata();
        BooksMainRenderer renderer = createRenderer();
        Model model = createMode();

        // The render call and every assertion sit in assertRenderMethodCorrectness.
        assertRenderMethodCorrectness(model, elementMetadata, renderer);
    }

    private ElementMetadata createElementMetadata() throws IOException, FileNotFoundException {
        // Loads the XML as a string and converts it to a YElement, then wraps it with ELEMENT_ID
        // and ELEMENT_VERSION.
        YElement yElement = BwmetaIndexUtils.bwmetaToYElement(IOUtils.toString(getClass().getClassLoader().getResourceAsStream(path)));
        ElementMetadata elementMetadata = new ElementMetadata(ELEMENT_ID, ELEMENT_VERSION, yElement);
        Set<String> parts = new HashSet<String>();
        parts.add(PART0);
        parts.add(PART1);
        parts.add(PART2);
        parts.add(PART3);
        // Four distinct part names go onto the element before render is called.
        elementMetadata.setParts(parts);
        return elementMetadata;
    }

    /**
     * Builds one YStructure with the given current level inside a YElement; that level, together
     * with the tab name, is all the isApplicable tests vary.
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


    private BooksMainRenderer createRenderer() {
        BooksMainRenderer renderer = new BooksMainRenderer();
        // Renderer utils from the shared helper; without them afterPropertiesSet would reject this
        // renderer.
        renderer.setRendererUtils(RendererUtilsHelper.setup());
        // An empty transformer list is set, so render runs with no metadata transformers
        // configured.
        renderer.setMetadataTransformers(new LinkedList<>());
        ShareComponentBuilderFactory shareBuilderFactory = Mockito.mock(ShareComponentBuilderFactory.class);
        // The mocked factory returns a real ShareComponentBuilder built from empty lists, maps and
        // strings. Each createBuilder() call during render gets that same instance, so no share
        // configuration is needed.
        Mockito.when(shareBuilderFactory.createBuilder()).thenReturn(new ShareComponentBuilder(Collections.<String>emptyList(), "", Collections.<String, String>emptyMap(), ""));
        renderer.setShareFactory(shareBuilderFactory);
        return renderer;
    }

    private Model createMode() {
        return new ExtendedModelMap();
    }

    /**
     * The request is an unstubbed mock, so every getter on it returns Mockito's defaults of null,
     * zero or false.
     */
    private void assertRenderMethodCorrectness(Model model, ElementMetadata elementMetadata, BooksMainRenderer renderer) {
         // when
        Assert.assertEquals(renderer.render(model, elementMetadata, Mockito.mock(HttpServletRequest.class), Locale.CANADA), EXPECTED_STRING);

        // general check of assigned values
        Map<String, Object> atributes = model.asMap();
        // The summary render must produce exactly thirty attributes. Together with the key-set
        // check below, adding or removing any model entry in the renderer breaks this test.
        Assert.assertEquals(atributes.size(), 30);

        // check what was stored in model
        String[] keys = new String[] { "metadata", "keywords", "abstracts", "contributors", "citations", "references", "metadataFormats",
                "linkedResources", "thumbnail", "statistics", "opinions", "collections", "people", "hasParts", "mainTitle", "mainTitleHtml", "mainContributors",
                "shareFormats", "shareLink", "ancestors", "isOwner", "alreadyInToBeRead", "license", "publisher", "dataset", "metadataHeaders", "resourceType", "ISSN", "ISBN", "DOI" };
        // shareFormats and shareLink are among the required keys, so render must fill them even
        // with the empty share builder from createRenderer.
        AssertJUnit.assertEquals(atributes.keySet(), new HashSet<String>(Arrays.asList(keys)));
    }
}
