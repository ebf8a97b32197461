/*
 * Tests a book references page handler: whether it applies to an element and tab type, and which
 * attributes its render method puts into a Spring model. The isApplicable tests use a minimal
 * element built by initAll, whose only structure carries a chosen level. The render tests parse a
 * BWMETA XML classpath resource into a new ElementMetadata for each test, render it, and read the
 * results back from model.asMap(). Before each test method, setUp injects fresh Mockito mocks into
 * the handler and gives it a real display helper. The paging tests add 20 reference relations and
 * expect 10 items per page across 2 pages.
 */
package pl.edu.sybeto.synat.portal.web.resources.details.books;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.Mockito;
import org.mockito.MockitoAnnotations;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.ui.ExtendedModelMap;
import org.springframework.ui.Model;
import org.testng.Assert;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;
import org.unitils.reflectionassert.ReflectionAssert;

import pl.edu.sybeto.model.bwmeta.y.YCurrent;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YId;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.y.YRelation;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaConverterUtils;
import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.general.LanguageData;
import pl.edu.sybeto.synat.logic.model.general.LocalizedData;
import pl.edu.sybeto.synat.logic.model.view.FilteredString;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.model.general.ElementWithThumbnail;
import pl.edu.sybeto.synat.portal.model.general.PublicationNameData;
import pl.edu.sybeto.synat.portal.services.thumbnail.DefaultThumbnailUrlEnum;
import pl.edu.sybeto.synat.portal.web.resources.utils.ContributorUtilsImpl;
import pl.edu.sybeto.synat.portal.web.resources.utils.RelatedDisplayUtils;
import pl.edu.sybeto.synat.portal.web.resources.utils.ResourceDisplayUtilsHelper;
import pl.edu.sybeto.synat.portal.web.user.utils.UserResourceUtils;

/**
 * Tests the isApplicable and render methods of BookReferencesPageHandler.
 */
public class BooksReferencesPageHandlerTest {

    /**
     * Classpath resource that createElementMetadata parses; its file name carries the same
     * identifier as ELEMENT_ID.
     */
    private static final String path = "pl/edu/sybeto/synat/portal/web/resources/details/bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e.xml";

    private static final String ELEMENT_VERSION = "1.0";

    private static final String ELEMENT_ID = "bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e";

    // for isApplicable
    private static final String INCORRECT_LEVEL = "incorrect_level";

    private static final String ID = "id";

    private static final String VERSION = "version";

    private static final String INCORRECT_TAB_TYPE = "incorrectTabType";

    /**
     * This level and CORRECT_LEVEL2ND are the two levels that isApplicable is expected to accept
     * with the "references" tab.
     */
    private static final String CORRECT_LEVEL1ST = "bwmeta1.level.hierarchy_Book_Book";

    private static final String CORRECT_LEVEL2ND = "bwmeta1.element.id-from-db-book-otworz-ksiazke";

    private static final String PART0 = "czesc0";

    private static final String PART1 = "czesc1";

    private static final String PART2 = "czesc2";

    private static final String PART3 = "czesc3";

    private static final String EXPECTED_TITLE = "Multiple-Project Scheduling with Controllable Project Duration and Hard Resource Constraint: Some Solvable Cases";

    /**
     * The field is already initialised, so initMocks injects the mocks into this existing instance
     * rather than creating a new one; each call to setUp re-injects them.
     */
    @InjectMocks
    BookReferencesPageHandler bookReferencesPageHandler = new BookReferencesPageHandler();

    @Mock
    UserResourceUtils userResourceUtils;

    @Mock
    private ContributorUtilsImpl contributorUtilsImpl;

    @Mock
    private RelatedDisplayUtils relatedDisplayUtils;

    @BeforeMethod
    private void setUp() {
        // Recreating the mocks before each test stops the stubbing in
        // shouldProperlyHandleOwnership from leaking into shouldProperlyHandleNonOwnership.
        MockitoAnnotations.initMocks(this);
        // The display helper is not a @Mock field, so it is given to the handler through its
        // setter after injection.
        bookReferencesPageHandler.setResourceDisplayUtils(ResourceDisplayUtilsHelper.setup());
    }

    @Test
    public void isApplicableForCorrectLevelAndCorrectTabType() {
        ElementMetadata element = initAll(CORRECT_LEVEL2ND);

        Assert.assertTrue(bookReferencesPageHandler.isApplicable(element, "references"));
    }

    @Test
    public void isApplicableForCorrectLevelAndCorrectTabType2nd() {
        ElementMetadata element = initAll(CORRECT_LEVEL1ST);

        Assert.assertTrue(bookReferencesPageHandler.isApplicable(element, "references"));
    }

    @Test
    public void isNotApplicableForIncorrectLevelAndCorrectTabType() {
        ElementMetadata element = initAll(INCORRECT_LEVEL);

        Assert.assertFalse(bookReferencesPageHandler.isApplicable(element, "references"));
    }

    @Test
    public void isNotApplicableForCorrectLevelAndNullTabType() {
        ElementMetadata element = initAll(CORRECT_LEVEL1ST);

        // A null tab type must give false rather than throw.
        Assert.assertFalse(bookReferencesPageHandler.isApplicable(element, null));
    }

    @Test
    public void isNotApplicableForCorrectLevelAndIncorrectTabType() {
        ElementMetadata element = initAll(CORRECT_LEVEL1ST);

        Assert.assertFalse(bookReferencesPageHandler.isApplicable(element, INCORRECT_TAB_TYPE));
    }

    @Test
    public void shouldPropertlyRenderHeadingFields() throws IOException, FileNotFoundException {
        // given
        ElementMetadata elementMetadata = createElementMetadata();

        Model model = new ExtendedModelMap();

        // when
        bookReferencesPageHandler.render(model, elementMetadata, Mockito.mock(HttpServletRequest.class),
                Locale.CANADA);

        // then
        Map<String, Object> atributes = model.asMap();

        // The expected list holds one English entry wrapping EXPECTED_TITLE, and it is compared
        // field by field with ReflectionAssert rather than with equals.
        ArrayList<LocalizedData<PublicationNameData>> expectedTitleLIst = Lists.newArrayList(new LocalizedData<PublicationNameData>(new LanguageData(YLanguage.English, "en", "angielski"), new PublicationNameData(new FilteredString(
                EXPECTED_TITLE))));
        ReflectionAssert.assertReflectionEquals(expectedTitleLIst, atributes.get("mainMultiLnaguageTitle"));
        Assert.assertEquals(atributes.get("mainTitle"), new FilteredString(EXPECTED_TITLE));
        Assert.assertEquals(atributes.get("mainTitleHtml"), new FilteredString(EXPECTED_TITLE));

    }

    @Test
    public void shouldProperlyHandleOwnership() throws IOException, FileNotFoundException {
        // given
        Model model = new ExtendedModelMap();

        ElementMetadata elementMetadata = createElementMetadata();

        // Stubbed with the element's own id, which is ELEMENT_ID, so that the handler's ownership
        // check returns true.
        Mockito.when(userResourceUtils.currentUserOwnsTheElement(elementMetadata.getId())).thenReturn(true);

        // when
        bookReferencesPageHandler.render(model, elementMetadata, Mockito.mock(HttpServletRequest.class),
                Locale.CANADA);

        // then
        Assert.assertEquals(model.asMap().get("isOwner"), true);

    }

    /**
     * No stubbing here, so the unstubbed boolean method on the mock returns Mockito's default of
     * false, and isOwner must be false.
     */
    @Test
    public void shouldProperlyHandleNonOwnership() throws IOException, FileNotFoundException {
        // given
        Model model = new ExtendedModelMap();

        ElementMetadata elementMetadata = createElementMetadata();

        // when
        bookReferencesPageHandler.render(model, elementMetadata, Mockito.mock(HttpServletRequest.class),
                Locale.CANADA);

        // then
        Assert.assertEquals(model.asMap().get("isOwner"), false);

    }

    @Test
    public void shouldProperlyRenderFirstReferencePage() throws IOException, FileNotFoundException {
        // given
        ElementMetadata elementMetadata = createElementMetadata();

        // Adds 20 "reference-to" relations with ids e0 to e19, each with the parsed title
        // "element-" plus its index, which validateReference later checks as the name.
        for (int i = 0; i < 20; ++i) {
            YRelation relation = new YRelation("reference-to", new YId("bwmeta1.id-class.BWMETA1",
                    "e" + i));
            relation.addAttribute("reference-parsed-title", "element-" + i);
            elementMetadata.getContent().addRelation(relation);
        }

        Model model = new ExtendedModelMap();

        // when
        bookReferencesPageHandler.render(model, elementMetadata, Mockito.mock(HttpServletRequest.class),
                Locale.CANADA);

        // then
        Map<String, Object> atributes = model.asMap();

        // The mocked request has no parameters set, so page 1 is expected; 20 items at 10 per page
        // gives 2 pages.
        Assert.assertEquals(atributes.get("resultPage"), 1);
        Assert.assertEquals(atributes.get("resultItemPerPage"), 10);
        Assert.assertEquals(atributes.get("pagesCount"), 2);
        Assert.assertEquals(atributes.get("itemsTotalCount"), 20);

        // The first page should hold the references in insertion order, so the entry at position i
        // must be named "element-i", starting at 0.
        int counter = 0;
        for (ElementWithThumbnail<BriefElementData> reference : (List<ElementWithThumbnail<BriefElementData>>) atributes
                .get("referencesFull")) {

            validateReference(reference, counter++);

        }

    }

    /**
     * Checks that a reference has the default thumbnail URL and is named "element-" followed by
     * its expected index.
     */
    protected void validateReference(ElementWithThumbnail<BriefElementData> reference, int counter) {
        Assert.assertEquals(reference.getThumbnailUrl(), DefaultThumbnailUrlEnum.DEFAULT.getThumbnailUrl());
        Assert.assertEquals(reference.getData().getName(), "element-" + counter);
    }

    @Test
    public void shouldProperlyHandlePaging() throws IOException, FileNotFoundException {
        // given
        ElementMetadata elementMetadata = createElementMetadata();

        for (int i = 0; i < 20; ++i) {
            YRelation relation = new YRelation("reference-to", new YId("bwmeta1.id-class.BWMETA1",
                    "e" + i));
            relation.addAttribute("reference-parsed-title", "element-" + i);
            elementMetadata.getContent().addRelation(relation);
        }

        Model model = new ExtendedModelMap();

        MockHttpServletRequest request = new MockHttpServletRequest();
        // Asks for the second page through the same request parameter name that the handler
        // reports back as "resultPage".
        request.addParameter("resultPage", "2");

        // when
        bookReferencesPageHandler.render(model, elementMetadata, request, Locale.CANADA);

        // then
        Map<String, Object> atributes = model.asMap();
        Assert.assertEquals(atributes.get("resultPage"), 2);
        Assert.assertEquals(atributes.get("resultItemPerPage"), 10);
        Assert.assertEquals(atributes.get("pagesCount"), 2);
        Assert.assertEquals(atributes.get("itemsTotalCount"), 20);

        // Page 2 starts after (2 − 1) × 10 = 10 items, so its entries must be named element-10 to
        // element-19.
        int counter = 10;
        for (ElementWithThumbnail<BriefElementData> reference : (List<ElementWithThumbnail<BriefElementData>>) atributes
                .get("referencesFull")) {
            validateReference(reference, counter++);
        }

    }

    /**
     * Reads and parses the resource on every call, so relations one test adds never reach another
     * test's element.
     */
    private ElementMetadata createElementMetadata() throws IOException, FileNotFoundException {
        YElement yElement = BwmetaConverterUtils.bwmetaToYElement(IOUtils.toString(getClass().getClassLoader()
                .getResourceAsStream(path)));

        ElementMetadata elementMetadata = new ElementMetadata(ELEMENT_ID, ELEMENT_VERSION, yElement);

        // Four part names are attached to the element.
        elementMetadata.setParts(Sets.newHashSet(PART0, PART1, PART2, PART3));
        return elementMetadata;
    }

    /**
     * Builds an element with one structure whose current level is the given value; the id and
     * version are placeholders.
     */
    private ElementMetadata initAll(String level) {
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

}
