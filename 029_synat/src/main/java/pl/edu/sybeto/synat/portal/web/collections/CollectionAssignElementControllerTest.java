/*
 * Tests the controller that attaches documents to a user's collection or to a named special
 * collection, and writes a JSON summary to the response. setUp builds fresh mocks before each test
 * and stubs the whole lookup chain: current user, message text, special-collection lookup, brief
 * document data, containment checks and attach results for both collections. Of the three
 * documents, DOCUMENT_ID3 is the only one reported as already contained, and attaching it returns
 * false. Each test captures the response through a StringWriter. It then compares that output,
 * character for character, with JSON assembled by the private helpers in a fixed key order.
 */
package pl.edu.sybeto.synat.portal.web.collections;

import static org.mockito.Matchers.anyString;
import static org.mockito.Matchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Locale;

import javax.servlet.http.HttpServletResponse;

import org.mockito.InjectMocks;
import org.mockito.Matchers;
import org.mockito.Mock;
import org.mockito.MockitoAnnotations;
import org.springframework.context.MessageSource;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.model.general.BriefDataFactory;
import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.collection.CollectionDocumentType;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;

public class CollectionAssignElementControllerTest {

    @InjectMocks
    private CollectionsAssignElementController assignElement = new CollectionsAssignElementController();

    @Mock
    private CollectionService collectionService;

    @Mock
    private NotificationService notificationService;

    @Mock
    private UserBusinessService userBusinessService;

    @Mock
    private RepositoryFacade repositoryFacade;

    @Mock
    MessageSource messageSource;

    // set up constants
    private static final String COLLECTION_ID = "COLLECTIONID";
    private static final String COLLECTION_NAME = "collectionName";
    /**
     * This is passed to addToSpecialCollection and resolved through fetchSpecialCollection for
     * USER_ID. It also appears unchanged as the specialCollectionType value in the expected JSON.
     */
    private static final String SPECIAL_COLLECTION_NAME = "to_be_read";
    private static final String SPECIAL_COLLECTION_ID = "SPECIALCOLLECTIONID";
    private static final String DESCRIPTION = "sampleDescription";

    private static final String DOCUMENT_ID = "DOCUMENTID";
    private static final String DOCUMENT_ID2 = "DOCUMENTID2";
    private static final String DOCUMENT_ID3 = "DOCUMENTID3"; //already added document

    private static final String DOCUMENT_NAME = "docName";

    /**
     * These are the JSON keys that carry the collection name. COLLECTION_RESPONSE_PARAM and
     * COLLECTION_NAME hold the same text, so the expected pair reads
     * "collectionName":"collectionName".
     */
    private static final String SPECIAL_COLLECTION_RESPONSE_PARAM = "specialCollectionType";
    private static final String COLLECTION_RESPONSE_PARAM = "collectionName";

    private static final String USER_ID = "userID";

    /**
     * Every message lookup is stubbed to return this, so each suggested notification's content is
     * "notification".
     */
    private static final String MESSAGE_RESPONSE = "notification";



    @BeforeMethod
    public void setUp() {
        // This must run before any stubbing so the @Mock fields are non-null. Because it runs
        // under @BeforeMethod, each test starts with fresh mocks and no recorded calls.
        MockitoAnnotations.initMocks(this);
        // set up user who is adding to collection
        UserProfile userProfile = mock(UserProfile.class);
        // USER_ID is expected as the last attachDocument argument and as the owner in the
        // special-collection lookup.
        when(userProfile.getId()).thenReturn(USER_ID);
        when(userBusinessService.getCurrentUserProfile()).thenReturn(userProfile);

        //notification
        when(messageSource.getMessage(anyString(), (Object[]) Matchers.any(Object[].class), (Locale) Matchers.any(Locale.class))).thenReturn(MESSAGE_RESPONSE);

        // set up SpecialCollection
        CollectionData specialCollectionMetadata = new BriefDataFactory().createCollectionData();
        // The special collection's data carries SPECIAL_COLLECTION_ID, so attach calls and the
        // collectionId key in that test's response use this id rather than the name.
        specialCollectionMetadata.setId(SPECIAL_COLLECTION_ID);
        when(collectionService.fetchSpecialCollection(USER_ID, SPECIAL_COLLECTION_NAME)).thenReturn(specialCollectionMetadata);

        // set up collection
        CollectionData collectionData = new BriefDataFactory().createCollectionData(COLLECTION_ID,COLLECTION_NAME);

        // set up documents
        YElement documentContent = new YElement();
        documentContent.setNames(Arrays.asList(new YName(DOCUMENT_NAME)));

        // Each brief supplies the name "docName", which the expected JSON shows as the name of a
        // failed document.
        when(repositoryFacade.fetchBriefElementData(DOCUMENT_ID))
                .thenReturn(new BriefDataFactory().createPublicationData(DOCUMENT_ID, DOCUMENT_NAME, "", null,null));

        when(repositoryFacade.fetchBriefElementData(DOCUMENT_ID2))
                .thenReturn(new BriefDataFactory().createPublicationData(DOCUMENT_ID2, DOCUMENT_NAME, "", null,null));

        when(repositoryFacade.fetchBriefElementData(DOCUMENT_ID3))
                .thenReturn(new BriefDataFactory().createPublicationData(DOCUMENT_ID3, DOCUMENT_NAME,"", null,null));

        // check if contains document

        when(collectionService.checkIfContainsElement(COLLECTION_ID, DOCUMENT_ID)).thenReturn(false);
        when(collectionService.checkIfContainsElement(COLLECTION_ID, DOCUMENT_ID2)).thenReturn(false);
        // This puts DOCUMENT_ID3 in the collection already, which the expected response reports as
        // "ALREADY_ADDED".
        when(collectionService.checkIfContainsElement(COLLECTION_ID, DOCUMENT_ID3)).thenReturn(true);

        // do atach documents
        when(collectionService.attachDocument(eq(COLLECTION_ID), eq(DOCUMENT_ID), eq(CollectionDocumentType.PUBLICATION), anyString(), eq(USER_ID)))
                .thenReturn(true);
        // The description is matched with anyString, so these stubs hold whatever text the
        // controller passes; the tests then verify DESCRIPTION exactly.
        when(collectionService.attachDocument(eq(COLLECTION_ID), eq(DOCUMENT_ID2), eq(CollectionDocumentType.PUBLICATION), anyString(), eq(USER_ID)))
                .thenReturn(true);
        when(collectionService.attachDocument(eq(COLLECTION_ID), eq(DOCUMENT_ID3), eq(CollectionDocumentType.PUBLICATION), anyString(), eq(USER_ID)))
                .thenReturn(false);

        // The collection name in the response comes from this data, set up in setUp as
        // (COLLECTION_ID, COLLECTION_NAME).
        when(collectionService.fetchCollection(COLLECTION_ID)).thenReturn(collectionData);

        // the same for special collection
        // check if contains document
        when(collectionService.checkIfContainsElement(SPECIAL_COLLECTION_ID, DOCUMENT_ID)).thenReturn(false);
        // These stubs mirror the regular collection for the special collection's id, so both paths
        // see the same per-document outcomes.
        when(collectionService.checkIfContainsElement(SPECIAL_COLLECTION_ID, DOCUMENT_ID2)).thenReturn(false);
        when(collectionService.checkIfContainsElement(SPECIAL_COLLECTION_ID, DOCUMENT_ID3)).thenReturn(true);

        // do atach documents
        when(collectionService.attachDocument(eq(SPECIAL_COLLECTION_ID), eq(DOCUMENT_ID), eq(CollectionDocumentType.PUBLICATION), anyString(), eq(USER_ID)))
                .thenReturn(true);
        when(collectionService.attachDocument(eq(SPECIAL_COLLECTION_ID), eq(DOCUMENT_ID2), eq(CollectionDocumentType.PUBLICATION), anyString(), eq(USER_ID)))
                .thenReturn(true);
        when(collectionService.attachDocument(eq(SPECIAL_COLLECTION_ID), eq(DOCUMENT_ID3), eq(CollectionDocumentType.PUBLICATION), anyString(), eq(USER_ID)))
                .thenReturn(false);

    }

    /**
     * Two documents that are not yet contained are both attached, giving a response with count 2,
     * successNumber 2 and failNumber 0.
     */
    @Test
    public void shouldAddAllDocumentsToCollection() throws IOException {
        // Mock response writer
        HttpServletResponse response = mock(HttpServletResponse.class);
        StringWriter out = new StringWriter();
        PrintWriter writer = new PrintWriter(out);
        // The controller writes its JSON through response.getWriter(), which lands in the
        // StringWriter that the assertion reads.
        when(response.getWriter()).thenReturn(writer);

        //when
        assignElement.addToCollection(COLLECTION_ID, new String[]{DOCUMENT_ID, DOCUMENT_ID2}, DESCRIPTION, response);

        verify(collectionService).attachDocument(COLLECTION_ID, DOCUMENT_ID, CollectionDocumentType.PUBLICATION, DESCRIPTION, USER_ID);
        verify(collectionService).attachDocument(COLLECTION_ID, DOCUMENT_ID2, CollectionDocumentType.PUBLICATION, DESCRIPTION, USER_ID);

        out.flush();
        // The expected output here is
        // {"collectionName":"collectionName","collectionId":"COLLECTIONID","failNumber":0,"successNumber":2,"count":2,"failed":[],"suggestedNotifications":[{"level":"INFO","autoHidden":true,"content":"notification"}]},
        // with no whitespace.
        assertEquals(out.toString(), buildFullSuccessResponse(2,COLLECTION_RESPONSE_PARAM,COLLECTION_NAME,COLLECTION_ID));
    }

    @Test
    public void shouldAddAllDocumentsToSpectialCollection() throws IOException {
        // Mock response writer
        HttpServletResponse response = mock(HttpServletResponse.class);
        StringWriter out = new StringWriter();
        PrintWriter writer = new PrintWriter(out);
        when(response.getWriter()).thenReturn(writer);

        //when
        assignElement.addToSpecialCollection(SPECIAL_COLLECTION_NAME, new String[]{DOCUMENT_ID, DOCUMENT_ID2}, DESCRIPTION, response);

        // Attaching goes to the id resolved from the special collection's name, not to the name
        // itself.
        verify(collectionService).attachDocument(SPECIAL_COLLECTION_ID, DOCUMENT_ID, CollectionDocumentType.PUBLICATION, DESCRIPTION, USER_ID);
        verify(collectionService).attachDocument(SPECIAL_COLLECTION_ID, DOCUMENT_ID2, CollectionDocumentType.PUBLICATION, DESCRIPTION, USER_ID);

        out.flush();
        assertEquals(out.toString(), buildFullSuccessResponse(2,SPECIAL_COLLECTION_RESPONSE_PARAM,SPECIAL_COLLECTION_NAME,SPECIAL_COLLECTION_ID));
    }

    /**
     * DOCUMENT_ID is attached and DOCUMENT_ID3 fails as already added, so count is 2,
     * successNumber 1 and failNumber 1. Only the successful attach is verified.
     */
    @Test
    public void shouldPartiallyAddDocumentsToCollection() throws IOException {
        // Mock response writer
        HttpServletResponse response = mock(HttpServletResponse.class);
        StringWriter out = new StringWriter();
        PrintWriter writer = new PrintWriter(out);
        when(response.getWriter()).thenReturn(writer);

        //when
        assignElement.addToCollection(COLLECTION_ID, new String[]{DOCUMENT_ID, DOCUMENT_ID3}, DESCRIPTION, response);

        verify(collectionService).attachDocument(COLLECTION_ID, DOCUMENT_ID, CollectionDocumentType.PUBLICATION, DESCRIPTION, USER_ID);

        out.flush();
        // The single failed entry carries DOCUMENT_ID3, "docName", the PUBLICATION type and
        // "ALREADY_ADDED".
        assertEquals(out.toString(), buildResponseWithOneFail(2, COLLECTION_RESPONSE_PARAM, COLLECTION_NAME, COLLECTION_ID,
                DOCUMENT_ID3, DOCUMENT_NAME, "ALREADY_ADDED", CollectionDocumentType.PUBLICATION));
    }

    @Test
    public void shouldPartiallyAddDocumentsToSpecialCollection() throws IOException {
        // Mock response writer
        HttpServletResponse response = mock(HttpServletResponse.class);
        StringWriter out = new StringWriter();
        PrintWriter writer = new PrintWriter(out);
        when(response.getWriter()).thenReturn(writer);

        //when
        assignElement.addToSpecialCollection(SPECIAL_COLLECTION_NAME, new String[]{DOCUMENT_ID, DOCUMENT_ID3}, DESCRIPTION, response);

        verify(collectionService).attachDocument(SPECIAL_COLLECTION_ID, DOCUMENT_ID, CollectionDocumentType.PUBLICATION, DESCRIPTION, USER_ID);

        out.flush();
        // The special-collection variant expects the same failure layout, but under the
        // specialCollectionType key and SPECIAL_COLLECTION_ID.
        assertEquals(out.toString(), buildResponseWithOneFail(2, SPECIAL_COLLECTION_RESPONSE_PARAM, SPECIAL_COLLECTION_NAME, SPECIAL_COLLECTION_ID,
                DOCUMENT_ID3, DOCUMENT_NAME, "ALREADY_ADDED", CollectionDocumentType.PUBLICATION));
    }

    /**
     * Assembles the all-success response by plain string concatenation. Key order is fixed and
     * must match the controller's output exactly, because the test compares strings, not parsed
     * JSON.
     */
    private String buildFullSuccessResponse(int count, String collectionParam, String collectionValue, String collectionId){
        return "{" +
                buildResponseKeyValue(collectionParam, collectionValue) + "," +
                buildResponseKeyValue("collectionId", collectionId) + ","+
                buildResponseKeyValue("failNumber", 0) + ","+
                buildResponseKeyValue("successNumber", count) + ","+
                buildResponseKeyValue("count", count) + ","+
                buildResponseKeyCollection("failed", "[]") + ","+
                buildResponseKeyCollection("suggestedNotifications", "[{"
                        +buildResponseKeyValue("level", "INFO")+","
                        +buildResponseKeyValue("autoHidden", true)+","
                        +buildResponseKeyValue("content", MESSAGE_RESPONSE)
                        +"}]") +
                "}";
    }

    /**
     * successNumber is derived as count-1, so count 2 gives 1. The notifications list holds an
     * INFO entry followed by a WARN entry, in that order.
     */
    private String buildResponseWithOneFail(int count, String collectionParam, String collectionValue, String collectionId,
                                            String failId, String failName, String failReason, CollectionDocumentType type){
        return "{" +
                buildResponseKeyValue(collectionParam, collectionValue) + "," +
                buildResponseKeyValue("collectionId", collectionId) + ","+
                buildResponseKeyValue("failNumber", 1) + ","+
                buildResponseKeyValue("successNumber", count-1) + ","+
                buildResponseKeyValue("count", count) + ","+
                buildResponseKeyCollection("failed", "[{"
                        +buildResponseKeyValue("id", failId)+","
                        +buildResponseKeyValue("name", failName)+","
                        +buildResponseType(type)+","
                        +buildResponseKeyValue("failReason", failReason)
                        +"}]") + ","+
                buildResponseKeyCollection("suggestedNotifications", "[{"
                        +buildResponseKeyValue("level", "INFO")+","
                        +buildResponseKeyValue("autoHidden", true)+","
                        +buildResponseKeyValue("content", MESSAGE_RESPONSE)
                        +"},{"
                        +buildResponseKeyValue("level", "WARN")+","
                        +buildResponseKeyValue("autoHidden", true)+","
                        +buildResponseKeyValue("content", MESSAGE_RESPONSE)
                        +"}]") +
                "}";
    }

    /**
     * Wraps the value in quotes; the boolean and int overloads emit bare values, so ("autoHidden",
     * true) gives "autoHidden":true.
     */
    private String buildResponseKeyValue(String key, String value){
        return "\""+key+"\":\""+value+"\"";
    }

    private String buildResponseKeyValue(String key, boolean value){
        return "\""+key+"\":" + value;
    }

    /**
     * The value is inserted raw because callers pass text that is already a JSON array, such as
     * "[]".
     */
    private String buildResponseKeyCollection(String key, String value){
        return "\""+key+"\":" + value;
    }

    private String buildResponseKeyValue(String key, int value){
        return "\""+key+"\":" + String.valueOf(value);
    }

    /**
     * Emits the type as a nested object, e.g. PUBLICATION gives
     * "type":{"object":"PUBLICATION","type":...}, with the inner value taken from getType().
     */
    private String buildResponseType(CollectionDocumentType value){
        return "\"type\":{"+
                buildResponseKeyValue("object", value.name()) + ","+
                buildResponseKeyValue("type", value.getType()) + "}" ;
    }
}
