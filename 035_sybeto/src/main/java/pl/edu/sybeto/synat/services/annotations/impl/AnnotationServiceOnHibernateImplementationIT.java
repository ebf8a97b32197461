/*
 * Integration tests for the annotation service, run against a database-backed store, that check
 * versioning, attachments, filtering, sorting and paging. Before each test, setUp calls the
 * helper's basicSetUp and then setupData, which stores three annotations: id1 on target1 and id2
 * on target2, both by user1, and id3 on target2 by user2. Each test then updates, attaches or
 * queries through annotationService and compares the counts and field values it gets back with
 * that fixture. The assert* helpers at the end check the version metadata that each kind of change
 * should leave behind. Every count asserted here assumes the store holds only these three
 * annotations when a test starts.
 */
package pl.edu.sybeto.synat.services.annotations.impl;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.testng.AssertJUnit;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.annotations.exception.AnnotationWithThisIdAlreadyExistException;
import pl.edu.sybeto.synat.api.services.annotations.exception.AnnotationWithThisIdNotExistsException;
import pl.edu.sybeto.synat.api.services.annotations.exception.ElementDeletedException;
import pl.edu.sybeto.synat.api.services.annotations.exception.InvalidAnnotationException;
import pl.edu.sybeto.synat.api.services.annotations.exception.InvalidAttachmentException;
import pl.edu.sybeto.synat.api.services.annotations.model.Annotation;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationBody;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationData;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationAttributeCondition;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationCondition;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationDefaultCondition;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationSortCondition;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationTagCondition;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserNotFoundException;
import pl.edu.sybeto.synat.application.commons.SortOrder;
import pl.edu.sybeto.synat.common.CountableResult;

/**
 * The class-level groups mark every public method as a test and tag it, so a run can include or
 * skip these tests, which need a live PostgreSQL store.
 */
@Test(groups = {"component_test", "postgresql_needed"})
public class AnnotationServiceOnHibernateImplementationIT extends AnnotationServiceTestHelper {

    private static final String ANNOTATION_STATE_NEW = "new";
    private static final String USER1_ID = "user1";
    private static final String TARGET1_ID = "target1";
    private static final String TARGET2_ID = "target2";
    private static final String ANNOTATION2_ID = "urn:ann:id2";
    private static final String ATTR2_VAL1 = "2_val1";
    private static final String ATTR2_VAL2 = "2_val2";
    private static final String ATTR1_VAL2 = "1_val2";
    private static final String ATTR1_VAL1 = "1_val1";
    private static final String ATTR2_KEY = "attr2";
    private static final String ATTR1_KEY = "attr1";
    private static final String UNKNOWN_KEY = "unknown_key";
    private static final String ANNOTATION1_ID = "urn:ann:id1";
    // Attribute map given to annotation1: attr1 maps to 1_val1 and attr2 maps to 2_val1. It is
    // static, so every test shares the same map, which is filled once when the class loads.
    // loadAnnotationAttributesTest compares the stored attributes against this same object, so
    // changing it would change both sides of that check.
    private static Map<String, String> attributes = new HashMap<String, String>();

    static {
        attributes.put(ATTR1_KEY, ATTR1_VAL1);
        attributes.put(ATTR2_KEY, ATTR2_VAL1);
    }

    // Attribute map given to annotation2. It has the same attr1 value as annotation1 but a
    // different attr2 value (2_val2), so attribute queries can match both annotations or only one
    // of them.
    private static Map<String, String> attributes2 = new HashMap<String, String>();

    static {
        attributes2.put(ATTR1_KEY, ATTR1_VAL1);
        attributes2.put(ATTR2_KEY, ATTR2_VAL2);
    }

    // The fixture annotations are rebuilt before every test, so a test that mutates one of them,
    // such as setting annotation1's state to accepted, does not affect the next test.
    Annotation annotation1;
    Annotation annotation2;
    Annotation annotation3;

    // TestNG runs this before each test method, so every test starts from the same three stored
    // annotations. basicSetUp must run first because setupData uses annotationService.
    @BeforeMethod
    public void setUp() {
        basicSetUp();
        setupData();
    }

    // Builds and stores the three fixture annotations. Their types, states, tags and attributes
    // are chosen so that each filter below matches a known subset. For example, only id1 and id2
    // have tags and attributes, and only id2 is accepted at the start.
    void setupData() {

        try {
            //objects creation
            annotation1 = new Annotation();
            annotation1.setId(ANNOTATION1_ID);
            annotation1.setState(ANNOTATION_STATE_NEW);
            annotation1.setType("comment");
            annotation1.setVisibility("private");
            List<String> tags = new ArrayList<String>();
            tags.add("tag1");
            tags.add("tag2");
            annotation1.setTags(tags);
            annotation1.setAttributes(attributes);
            AnnotationBody body = new AnnotationBody();
            body.setContent("text of comment");
            body.setType("comment");
            annotation1.setBody(body);


            // annotation2 differs from annotation1 in state (accepted rather than new), type,
            // visibility and attr2 value, and it shares both tags, so tag and attribute filters
            // can still match it.
            annotation2 = new Annotation();
            annotation2.setId(ANNOTATION2_ID);
            annotation2.setState("accepted");
            annotation2.setType("correction request");
            annotation2.setVisibility("public");
            List<String> tags2 = new ArrayList<String>();
            tags2.add("tag1");
            tags2.add("tag2");
            annotation2.setTags(tags2);
            annotation2.setAttributes(attributes2);
            AnnotationBody body2 = new AnnotationBody();
            body2.setContent("text of request");
            body2.setType("correction request");
            annotation2.setBody(body2);


            // annotation3 has no tags and no attributes, so any attribute or tag condition
            // excludes it. Its type, example, contains no letter c, which the CONTAINS test relies
            // on.
            annotation3 = new Annotation();
            annotation3.setId("urn:ann:id3");
            annotation3.setState(ANNOTATION_STATE_NEW);
            annotation3.setType("example");
            annotation3.setVisibility("public");
            AnnotationBody body3 = new AnnotationBody();
            body3.setContent("example text");
            body3.setType("example");
            annotation3.setBody(body3);

            //adding
            annotationService.addAnnotation(annotation1, TARGET1_ID, USER1_ID);
            // id2 and id3 share target2 but have different creators (user1 and user2), so the
            // target and creator filters select different pairs.
            annotationService.addAnnotation(annotation2, TARGET2_ID, USER1_ID);
            annotationService.addAnnotation(annotation3, TARGET2_ID, "user2");
        } catch (UserNotFoundException ex) {
            // Wrapping the checked exception lets a failed setup abort the test without adding a
            // throws clause to setUp.
            throw new RuntimeException(ex);
        }

    }

    // Runs after every test so the next test's setUp can store the same ids again without running
    // into AnnotationWithThisIdAlreadyExistException.
    @AfterMethod
    @Override
    public void tearDown() throws Exception {
        super.tearDown();
    }


    @Test
    public void loadAnnotationAttributesTest() {
        AnnotationData newestAnn = annotationService.getNewestAnnotationVersion(ANNOTATION1_ID);
        // The attribute map survives a save and a load unchanged. The comparison uses Map.equals,
        // so it is insensitive to entry order.
        AssertJUnit.assertEquals(newestAnn.getAnnotation().getAttributes(), attributes);
    }

    @Test
    public void loadAnnotationHavingAttributeKeyTest() {
        List<AnnotationData> newestAnn = annotationService.listNewestAnnotations(new AnnotationCondition[]{new AnnotationAttributeCondition(ATTR2_KEY)});
        // attr2 is present on id1 and id2 but not on id3, which has no attributes, so the key-only
        // condition matches exactly 2. attr1 gives 2 for the same reason.
        AssertJUnit.assertEquals(2, newestAnn.size());
        newestAnn = annotationService.listNewestAnnotations(new AnnotationCondition[]{new AnnotationAttributeCondition(ATTR1_KEY)});
        AssertJUnit.assertEquals(2, newestAnn.size());
    }

    @Test
    public void failLoadingAnnotationWithInexistentAttributeKeyTest() {
        // No fixture annotation has an attribute named unknown_key, so the key condition matches
        // nothing and the list is empty rather than null.
        List<AnnotationData> newestAnn = annotationService.listNewestAnnotations(new AnnotationCondition[]{new AnnotationAttributeCondition(UNKNOWN_KEY)});
        AssertJUnit.assertEquals(0, newestAnn.size());
    }

    @Test
    public void failLoadingAnnotationHavingAttributeKeyAndWrongValueTest() {
        // Checks that key and value must match on the same attribute. The value 1_val2 is stored
        // by no annotation at all, so attr2 with that value gives 0.
        List<AnnotationData> newestAnn = annotationService.listNewestAnnotations(new AnnotationCondition[]{new AnnotationAttributeCondition(ATTR2_KEY, ATTR1_VAL2, AnnotationCondition.Type.EQUAL)});
        AssertJUnit.assertEquals(0, newestAnn.size());
    }

    @Test
    public void loadAnnotationHavingAttributeKeyAndValueTest() {
        // attr2 equal to 2_val1 holds only for id1 (id2 stores 2_val2), so exactly one result
        // comes back.
        List<AnnotationData> newestAnn = annotationService.listNewestAnnotations(new AnnotationCondition[]{new AnnotationAttributeCondition(ATTR2_KEY, ATTR2_VAL1, AnnotationCondition.Type.EQUAL)});
        AssertJUnit.assertEquals(1, newestAnn.size());
        AssertJUnit.assertEquals(newestAnn.get(0).getAnnotation().getId(), ANNOTATION1_ID);
        // attr1 equal to 1_val1 holds for both id1 and id2, so 2 results come back.
        newestAnn = annotationService.listNewestAnnotations(new AnnotationCondition[]{new AnnotationAttributeCondition(ATTR1_KEY, ATTR1_VAL1, AnnotationCondition.Type.EQUAL)});
        AssertJUnit.assertEquals(2, newestAnn.size());
    }

    @Test
    public void loadAnnotationHavingAttributeKeySortByValueTest() {
        // Sorting by attr2's value compares the strings 2_val1 and 2_val2. Ascending order
        // therefore gives id1 then id2, and only annotations that have attr2 appear (2 of the 3).
        List<AnnotationData> newestAnn = annotationService.listNewestAnnotations(new AnnotationCondition[]{new AnnotationAttributeCondition(ATTR2_KEY, SortOrder.Direction.ASCENDING)});
        AssertJUnit.assertEquals(2, newestAnn.size());
        AssertJUnit.assertEquals(newestAnn.get(0).getAnnotation().getId(), ANNOTATION1_ID);
        AssertJUnit.assertEquals(newestAnn.get(1).getAnnotation().getId(), ANNOTATION2_ID);
        // Descending order reverses the same pair, giving id2 first and then id1.
        newestAnn = annotationService.listNewestAnnotations(new AnnotationCondition[]{new AnnotationAttributeCondition(ATTR2_KEY, SortOrder.Direction.DESCENDING)});
        AssertJUnit.assertEquals(newestAnn.get(0).getAnnotation().getId(), ANNOTATION2_ID);
        AssertJUnit.assertEquals(newestAnn.get(1).getAnnotation().getId(), ANNOTATION1_ID);
    }

    @Test
    public void loadAnnotationsSortedOnTargetTest() {
        // Descending by target, target2 sorts above target1, so the two target2 annotations (id2
        // and id3) come first and id1 is last. Only the first two positions are checked, because
        // id2 and id3 can appear in either order.
        List<AnnotationData> newestAnn = annotationService.listNewestAnnotations(new AnnotationCondition[]{new AnnotationSortCondition(AnnotationCondition.OnWhat.TARGET, SortOrder.Direction.DESCENDING)});
        AssertJUnit.assertEquals(3, newestAnn.size());
        AssertJUnit.assertEquals(newestAnn.get(0).getTargetId(), TARGET2_ID);
        AssertJUnit.assertEquals(newestAnn.get(1).getTargetId(), TARGET2_ID);
    }

    @Test
    public void loadAnnotationsSortedOnTargetPaginatedTest() {
        // The total count of 3 ignores paging. With the descending target order (target2, target2,
        // target1), the single item returned for arguments 2 and 1 is target1, which matches
        // skipping 2 rows and taking 1.
        CountableResult<AnnotationData> newestAnn = annotationService.listNewestAnnotations(2, 1, new AnnotationCondition[]{new AnnotationSortCondition(AnnotationCondition.OnWhat.TARGET, SortOrder.Direction.DESCENDING)});
        AssertJUnit.assertEquals(3L, newestAnn.getTotalCount());
        AssertJUnit.assertEquals(1, newestAnn.getItems().size());
        AssertJUnit.assertEquals(newestAnn.getItems().get(0).getTargetId(), TARGET1_ID);
    }

    @Test
    public void loadAnnotationsSortedOnTargetRestrictedValuePaginatedTest() {
        // Conditions are applied together: the creator filter leaves id1 (target1) and id2
        // (target2), giving a total of 2. Ascending target order puts target1 first, and the first
        // page of size 1 returns only that item.
        CountableResult<AnnotationData> newestAnn = annotationService.listNewestAnnotations(0, 1, new AnnotationCondition[]{new AnnotationSortCondition(AnnotationCondition.OnWhat.TARGET, SortOrder.Direction.ASCENDING), new AnnotationDefaultCondition(AnnotationCondition.OnWhat.CREATION_USER, "user1", AnnotationCondition.Type.EQUAL)});
        AssertJUnit.assertEquals(2L, newestAnn.getTotalCount());
        AssertJUnit.assertEquals(1, newestAnn.getItems().size());
        AssertJUnit.assertEquals(TARGET1_ID, newestAnn.getItems().get(0).getTargetId());
    }

    @Test
    public void loadAnnotationWithLikeConditionTest() {
        // CONTAINS with c matches the types comment and correction request but not example, so the
        // result is id1 and id2.
        List<AnnotationData> newestAnn = annotationService.listNewestAnnotations(new AnnotationCondition[]{new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TYPE, "c", AnnotationCondition.Type.CONTAINS)});
        AssertJUnit.assertEquals(2, newestAnn.size());
        // The result order is not fixed by any condition, so the annotations are collected and
        // checked with contains, which relies on Annotation.equals matching the stored copy to the
        // fixture object.
        List<Annotation> annotations = new ArrayList<Annotation>();
        annotations.add(newestAnn.get(0).getAnnotation());
        annotations.add(newestAnn.get(1).getAnnotation());
        AssertJUnit.assertTrue(annotations.contains(annotation1));
        AssertJUnit.assertTrue(annotations.contains(annotation2));
    }

    @Test
    public void gettingValidAnnotationsWithGetAllAnnotationVersionsTest()
            throws Exception {
        // Without any update, annotation1 has exactly one version, and it must carry both the
        // original metadata and the original content.
        List<AnnotationData> allAnnotation1Versions = annotationService
                .getAllAnnotationVersions(ANNOTATION1_ID);
        int size = allAnnotation1Versions.size();
        AssertJUnit.assertEquals(1, size);
        AnnotationData obtainedAnnotationData = allAnnotation1Versions.get(0);
        assertOriginalFieldsValues(obtainedAnnotationData);
        assertFieldsValues(obtainedAnnotationData);
    }

    @Test
    public void gettingValidAnnotationWithGetNewestAnnotationVersionTest()
            throws Exception {
        AnnotationData newestAnnotationVersion = annotationService
                .getNewestAnnotationVersion(ANNOTATION1_ID);
        assertOriginalFieldsValues(newestAnnotationVersion);
        assertFieldsValues(newestAnnotationVersion);
    }

    @Test
    public void updatingValidAnnotationTest() throws Exception {
        // Mutating the in-memory fixture and passing it to updateAnnotation stores a new version
        // instead of overwriting the old one. user2 becomes the modifier and accepting becomes the
        // change reason.
        annotation1.setState("accepted");
        // The update changes only the state, so the content checks in assertFieldsValues must
        // still pass for both versions.
        annotationService.updateAnnotation(annotation1, "user2", "accepting");
        AnnotationData newestAnnotationVersion = annotationService.getNewestAnnotationVersion(ANNOTATION1_ID);
        assertFieldsValues(newestAnnotationVersion);
        assertUpdatedFieldValues(newestAnnotationVersion);
        List<AnnotationData> allAnnotationVersions = annotationService.getAllAnnotationVersions(ANNOTATION1_ID);
        int size = allAnnotationVersions.size();
        AssertJUnit.assertEquals(2, size);
        // The assertions expect AnnotationDataComparator to put the original version before the
        // updated one.
        Collections.sort(allAnnotationVersions, new AnnotationDataComparator());
        AnnotationData oldVersion = allAnnotationVersions.get(0);
        assertOriginalFieldsValues(oldVersion);
        assertFieldsValues(oldVersion);
        AnnotationData newVersion = allAnnotationVersions.get(1);
        assertUpdatedFieldValues(newVersion);
        assertFieldsValues(newVersion);
        // listAnnotations returns every version: 3 annotations plus 1 extra version of id1 gives
        // 4. listNewestAnnotations returns one entry per annotation, giving 3.
        List<AnnotationData> allVersions = annotationService.listAnnotations();
        AssertJUnit.assertEquals(4, allVersions.size());
        List<AnnotationData> newestVersions = annotationService.listNewestAnnotations();
        AssertJUnit.assertEquals(3, newestVersions.size());
        // Removing the newest versions from all versions relies on AnnotationData.equals. Exactly
        // the superseded id1 version remains, and it still has state new.
        allVersions.removeAll(newestVersions);
        AssertJUnit.assertEquals(1, allVersions.size());
        AssertJUnit.assertEquals(ANNOTATION_STATE_NEW, allVersions.get(0).getAnnotation().getState());
        assertFieldsValues(allVersions.get(0));
    }

    @Test
    public void addingValidAttachmentTest() throws Exception {
        // Each attachment is stored as a new version of the annotation, with user2 as the modifier
        // and adding attachment as the change reason.
        String s = "new attachment1";
        InputStream is = new ByteArrayInputStream(s.getBytes("UTF-8"));
        String newAttachmentId = annotationService.addAttachment(ANNOTATION1_ID, is, "user2");
        InputStream attachment = annotationService.getAttachment(newAttachmentId);
        String attachmentToString = inputStreamToString(attachment);
        AssertJUnit.assertEquals(s, attachmentToString);
        // An attachment id that was never stored yields null rather than an exception.
        InputStream attachment1 = annotationService.getAttachment("attachmentThatDoesNotExist");
        AssertJUnit.assertNull(attachment1);
        AnnotationData newestAnnotationVersion = annotationService.getNewestAnnotationVersion(ANNOTATION1_ID);
        // The newest version lists the new attachment id and keeps annotation1's original content.
        // The version before it lists no attachments.
        assertAnnotationWithAttachments(newestAnnotationVersion, newAttachmentId);
        assertFieldsValues(newestAnnotationVersion);
        List<AnnotationData> allAnnotationVersions = annotationService
                .getAllAnnotationVersions(ANNOTATION1_ID);
        int size = allAnnotationVersions.size();
        AssertJUnit.assertEquals(2, size);
        // After sorting, the version without an attachment comes first, and the version that lists
        // the attachment comes second.
        Collections.sort(allAnnotationVersions, new AnnotationDataComparator());
        AnnotationData oldVersion = allAnnotationVersions.get(0);
        assertOriginalFieldsValues(oldVersion);
        assertFieldsValues(oldVersion);
        AnnotationData newVersion = allAnnotationVersions.get(1);
        assertAnnotationWithAttachments(newVersion, newAttachmentId);
        assertFieldsValues(newVersion);
    }

    @Test
    public void deletingValidAttachmentTest() throws Exception {
        String s = "new attachment1";
        InputStream is = new ByteArrayInputStream(s.getBytes("UTF-8"));
        // Adding and then deleting gives three versions of annotation1: the original, one with the
        // attachment (by user2), and one with it removed (by user3).
        String newAttachmentId = annotationService.addAttachment(ANNOTATION1_ID, is, "user2");
        annotationService.deleteAttachment(ANNOTATION1_ID, newAttachmentId, "user3");
        AnnotationData newestAnnotationVersion = annotationService.getNewestAnnotationVersion(ANNOTATION1_ID);
        assertAnnotationWithAttachmentDeleted(newestAnnotationVersion);
        assertFieldsValues(newestAnnotationVersion);
        List<AnnotationData> allAnnotationVersions = annotationService.getAllAnnotationVersions(ANNOTATION1_ID);
        int size = allAnnotationVersions.size();
        // Deleting an attachment adds a version rather than rolling back the previous one, so the
        // count grows to 3 instead of returning to 1.
        AssertJUnit.assertEquals(3, size);
        Collections.sort(allAnnotationVersions, new AnnotationDataComparator());
        AnnotationData firstVersion = allAnnotationVersions.get(0);
        assertOriginalFieldsValues(firstVersion);
        assertFieldsValues(firstVersion);
        AnnotationData secondVersion = allAnnotationVersions.get(1);
        assertAnnotationWithAttachments(secondVersion, newAttachmentId);
        assertFieldsValues(secondVersion);
        AnnotationData thirdVersion = allAnnotationVersions.get(2);
        assertAnnotationWithAttachmentDeleted(thirdVersion);
        assertFieldsValues(thirdVersion);

    }

    @Test
    public void listingValidAnnotationsWithoutConditionTests() throws Exception {
        // One attachment on annotation1 raises its versions to 2 while the other two annotations
        // keep one each: 3 newest entries and 4 entries in total.
        String s = "new attachment1";
        InputStream is = new ByteArrayInputStream(s.getBytes("UTF-8"));
        String newAttachmentId = annotationService.addAttachment(ANNOTATION1_ID, is, "user2");
        List<AnnotationData> newestAnnotations = annotationService.listNewestAnnotations();
        AssertJUnit.assertEquals(3, newestAnnotations.size());
        Collections.sort(newestAnnotations, new AnnotationDataComparator());
        // In the sorted newest list, id2 and id3 come before id1. id1's entry is its version with
        // the attachment.
        AssertJUnit.assertEquals("urn:ann:id2", newestAnnotations.get(0)
                .getAnnotation().getId());
        AssertJUnit.assertEquals("urn:ann:id3", newestAnnotations.get(1)
                .getAnnotation().getId());
        AnnotationData lastVersionOfAnnotation1 = newestAnnotations.get(2);
        assertAnnotationWithAttachments(lastVersionOfAnnotation1, newAttachmentId);
        assertFieldsValues(lastVersionOfAnnotation1);
        List<AnnotationData> allAnnotations = annotationService
                .listAnnotations();
        AssertJUnit.assertEquals(4, allAnnotations.size());
        Collections.sort(allAnnotations, new AnnotationDataComparator());
        // In the sorted list of all versions, id1's original comes first and its attachment
        // version comes last, with id2 and id3 between them.
        AnnotationData firstVersionOfAnnotation1 = allAnnotations.get(0);
        assertOriginalFieldsValues(firstVersionOfAnnotation1);
        assertFieldsValues(firstVersionOfAnnotation1);
        AssertJUnit.assertEquals("urn:ann:id2", allAnnotations.get(1)
                .getAnnotation().getId());
        AssertJUnit.assertEquals("urn:ann:id3", allAnnotations.get(2)
                .getAnnotation().getId());
        lastVersionOfAnnotation1 = allAnnotations.get(3);
        assertAnnotationWithAttachments(lastVersionOfAnnotation1, newAttachmentId);
        assertFieldsValues(lastVersionOfAnnotation1);
    }

    @Test
    public void listingValidAnnotationsWithConditionTests()
            throws Exception {

        // Test for condition: CREATION_USER
        annotation1.setState("accepted");
        // The update changes the modifier to user2 but keeps user1 as creator, so the
        // CREATION_USER filter below still matches both versions of id1.
        annotationService.updateAnnotation(annotation1, "user2", "accepting");
        AnnotationCondition conditionUser = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.CREATION_USER, USER1_ID, AnnotationCondition.Type.EQUAL);
        List<AnnotationData> newestAnnotationsByUser1 = annotationService
                .listNewestAnnotations(conditionUser);
        // user1 created id1 and id2, so the newest list has 2 entries. id3 was created by user2
        // and is left out.
        AssertJUnit.assertEquals(2, newestAnnotationsByUser1.size());
        Collections.sort(newestAnnotationsByUser1, new AnnotationDataComparator());
        AssertJUnit.assertEquals("urn:ann:id2", newestAnnotationsByUser1
                .get(0).getAnnotation().getId());
        AssertJUnit.assertEquals("urn:ann:id1", newestAnnotationsByUser1.get(1)
                .getAnnotation().getId());
        List<AnnotationData> listAllAnnotationsByUser1 = annotationService
                .listAnnotations(conditionUser);
        // Counting all versions by user1 gives 3: id1's two versions plus id2. The sorted order
        // puts them as id1, id2, id1.
        AssertJUnit.assertEquals(3, listAllAnnotationsByUser1.size());
        Collections.sort(listAllAnnotationsByUser1, new AnnotationDataComparator());
        AssertJUnit.assertEquals("urn:ann:id1", listAllAnnotationsByUser1
                .get(0).getAnnotation().getId());
        AssertJUnit.assertEquals("urn:ann:id2", listAllAnnotationsByUser1
                .get(1).getAnnotation().getId());
        AssertJUnit.assertEquals("urn:ann:id1", listAllAnnotationsByUser1
                .get(2).getAnnotation().getId());

        // Test for condition: TARGET
        AnnotationCondition conditionTarget = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TARGET, TARGET2_ID, AnnotationCondition.Type.EQUAL);
        List<AnnotationData> listNewestAnnotationsForTarget2 = annotationService
                .listNewestAnnotations(conditionTarget);
        // Only id2 and id3 are on target2, and neither was updated, so the newest list and the
        // list of all versions both have 2 entries.
        AssertJUnit.assertEquals(2, listNewestAnnotationsForTarget2.size());
        Collections.sort(listNewestAnnotationsForTarget2, new AnnotationDataComparator());
        AssertJUnit.assertEquals("urn:ann:id2", listNewestAnnotationsForTarget2
                .get(0).getAnnotation().getId());
        AssertJUnit.assertEquals("urn:ann:id3", listNewestAnnotationsForTarget2
                .get(1).getAnnotation().getId());
        List<AnnotationData> listAnnotationsForTarget2 = annotationService
                .listAnnotations(conditionTarget);
        AssertJUnit.assertEquals(2, listAnnotationsForTarget2.size());
        Collections.sort(listAnnotationsForTarget2, new AnnotationDataComparator());
        AssertJUnit.assertEquals("urn:ann:id2", listAnnotationsForTarget2.get(0)
                .getAnnotation().getId());
        AssertJUnit.assertEquals("urn:ann:id3", listAnnotationsForTarget2.get(1)
                .getAnnotation().getId());

        // Test for condition: STATE
        AnnotationCondition conditionAccepted = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.STATE, "accepted", AnnotationCondition.Type.EQUAL);
        List<AnnotationData> listAcceptedAnnotations = annotationService
                .listNewestAnnotations(conditionAccepted);
        // After the update, id1's newest version is accepted and id2 was accepted from the start,
        // so 2 newest annotations match. id3 stays new.
        AssertJUnit.assertEquals(2, listAcceptedAnnotations.size());
        Collections.sort(listAcceptedAnnotations, new AnnotationDataComparator());
        AssertJUnit.assertEquals("urn:ann:id2", listAcceptedAnnotations.get(0)
                .getAnnotation().getId());
        AssertJUnit.assertEquals("urn:ann:id1", listAcceptedAnnotations.get(1)
                .getAnnotation().getId());


    }


    @Test
    public void listingValidAnnotationsWithDateCondition() {

        // id3 is stored last in setupData, so its creation date serves as the cut-off. The test
        // assumes that id1 and id2 get strictly earlier timestamps.
        Date annotation3creationDate = annotationService.getNewestAnnotationVersion("urn:ann:id3").getCreationDate();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");


        // Test for condition: CREATION_DATE
        AnnotationCondition dateCondition = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.CREATION_DATE, annotation3creationDate, AnnotationCondition.Type.LT);

        // LT is strict, so id3 itself is excluded and only id1 and id2 (2 rows) pass.
        List<AnnotationData> listAnnotations = annotationService.listAnnotations(dateCondition);
        AssertJUnit.assertEquals(2, listAnnotations.size());
        Collections.sort(listAnnotations, new AnnotationDataComparator());
        AssertJUnit.assertEquals("urn:ann:id1", listAnnotations.get(0)
                .getAnnotation().getId());
        AssertJUnit.assertEquals("urn:ann:id2", listAnnotations.get(1)
                .getAnnotation().getId());

    }


    @Test
    public void listingValidAnnotationsWithTwoConditionsTest() {

        AnnotationCondition conditionTarget = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TARGET, TARGET2_ID, AnnotationCondition.Type.EQUAL);

        AnnotationCondition conditionTag1 = new AnnotationTagCondition("tag1");

        // Several conditions are combined with AND. target2 matches id2 and id3, tag1 matches id1
        // and id2, and only id2 matches both, giving 1. Combining them with OR would give 3.
        List<AnnotationData> listAnnotations = annotationService
                .listAnnotations(conditionTarget, conditionTag1);
        AssertJUnit.assertEquals(1, listAnnotations.size());
        AssertJUnit.assertEquals("urn:ann:id2", listAnnotations.get(0)
                .getAnnotation().getId());
    }

    // annotation1 is already stored by setUp, so adding it again under the same id must be
    // rejected.
    @Test(expectedExceptions = {AnnotationWithThisIdAlreadyExistException.class})
    public void annotationWithThisIdAlreadyExistTest() throws ElementDeletedException,
            AnnotationWithThisIdAlreadyExistException, UserNotFoundException, InvalidAnnotationException {
        annotationService.addAnnotation(annotation1, TARGET1_ID, USER1_ID);
    }

     // A bare Annotation has no id, state or body set, and adding it must fail validation.
     @Test(expectedExceptions = {InvalidAnnotationException.class})
    public void addAnnotationThrowsInvalidAnnotationTest() throws ElementDeletedException,
            AnnotationWithThisIdAlreadyExistException, UserNotFoundException, InvalidAnnotationException {
       annotationService.addAnnotation(new Annotation(), TARGET1_ID, USER1_ID);
    }

     // Updating also validates first: an empty Annotation must be rejected as invalid before the
     // service looks it up by id.
     @Test(expectedExceptions = {InvalidAnnotationException.class})
    public void updateAnnotationThrowsInvalidAnnotationTest() throws ElementDeletedException,
            AnnotationWithThisIdAlreadyExistException, UserNotFoundException, InvalidAnnotationException, AnnotationWithThisIdNotExistsException {
        annotationService.updateAnnotation(new Annotation(), USER1_ID, "test");
    }

    // This annotation has an id but was never added, so updating it must report that the id does
    // not exist.
    @Test(expectedExceptions = {AnnotationWithThisIdNotExistsException.class})
    public void updateAnnotationThrowsAnnotationDoesNotExistTest() throws ElementDeletedException,
            AnnotationWithThisIdAlreadyExistException, UserNotFoundException, InvalidAnnotationException, AnnotationWithThisIdNotExistsException {
        Annotation annotation = new Annotation();
        annotation.setId("urn:ann:new");
        annotationService.updateAnnotation(annotation, USER1_ID, "test");
    }

    // Attaching to the unknown id urn:ann:no must fail with the not-exists exception.
    @Test(expectedExceptions = {AnnotationWithThisIdNotExistsException.class})
    public void addAttachmentThrowsAnnotationDoesNotExistTest() throws ElementDeletedException,
            InvalidAnnotationException, AnnotationWithThisIdNotExistsException, IOException {
        String s = "new attachment1";
        InputStream is = new ByteArrayInputStream(s.getBytes("UTF-8"));
        annotationService.addAttachment("urn:ann:no", is, "user2");
    }

     // Neither the annotation id nor the attachment id passed here was stored, and the call must
     // fail with the not-exists exception.
     @Test(expectedExceptions = {AnnotationWithThisIdNotExistsException.class})
    public void deleteAttachmentThrowsAnnotationDoesNotExistTest() throws InvalidAnnotationException, InvalidAttachmentException, AnnotationWithThisIdNotExistsException {
        annotationService.deleteAttachment("annotationId", "urn:ann:no" ,"user2");
    }

    // Checks the metadata of a first version: creator user1, last modification equal to creation
    // in both date and user, state new, no change reason and no attachments. It calls size on the
    // attachment list, so the service must return an empty list, not null, when there are none.
    protected void assertOriginalFieldsValues(AnnotationData obtainedAnnotationData) {
        Date creationDate = obtainedAnnotationData.getCreationDate();
        String creatorId = obtainedAnnotationData.getCreatorId();
        AssertJUnit.assertEquals(USER1_ID, creatorId);
        Date lastModificationDate = obtainedAnnotationData.getLastModificationDate();
        // The exact equality holds only for a version that has never been modified. Any later
        // version fails this check.
        AssertJUnit.assertEquals(creationDate, lastModificationDate);
        String lastModificationUser = obtainedAnnotationData
                .getLastModificationUser();
        AssertJUnit.assertEquals(creatorId, lastModificationUser);
        String version = obtainedAnnotationData.getVersion();
        System.out.println("version" + version);
        Annotation annotation = obtainedAnnotationData.getAnnotation();
        String state = annotation.getState();
        AssertJUnit.assertEquals(ANNOTATION_STATE_NEW, state);
        String changeReason = obtainedAnnotationData.getChangeReason();
        AssertJUnit.assertNull(changeReason);
        // Both an update and an attachment change create a later version, so a first version must
        // list zero attachments.
        List<String> attachmentsIds = annotation.getAttachmentsIds();
        AssertJUnit.assertEquals(0, attachmentsIds.size());
    }

    // Checks the version written by addAttachment: exactly one attachment with the given id,
    // change reason adding attachment, modifier user2, creator still user1 and state still new.
    protected void assertAnnotationWithAttachments(
            AnnotationData newestAnnotationVersion, String newAttachmentId) {
        List<String> attachmentsIds = newestAnnotationVersion.getAnnotation()
                .getAttachmentsIds();
        AssertJUnit.assertEquals(1, attachmentsIds.size());
        AssertJUnit.assertTrue(attachmentsIds.contains(newAttachmentId));
        String changeReason = newestAnnotationVersion.getChangeReason();
        AssertJUnit.assertEquals("adding attachment", changeReason);
        Date creationDate = newestAnnotationVersion.getCreationDate();
        Date lastModificationDate = newestAnnotationVersion
                .getLastModificationDate();
        // The check uses strict before, so the clock must move on between the add in setUp and
        // this change. Equal timestamps would fail the test.
        AssertJUnit.assertTrue(creationDate.before(lastModificationDate));
        String creatorId = newestAnnotationVersion.getCreatorId();
        AssertJUnit.assertEquals(USER1_ID, creatorId);
        String lastModificationUser = newestAnnotationVersion
                .getLastModificationUser();
        AssertJUnit.assertEquals("user2", lastModificationUser);
        String state = newestAnnotationVersion.getAnnotation().getState();
        AssertJUnit.assertEquals(ANNOTATION_STATE_NEW, state);
    }

    // Checks the version written by deleteAttachment: an empty attachment list, change reason
    // deleting attachment, modifier user3 and unchanged creator user1, with its modification date
    // strictly after creation.
    protected void assertAnnotationWithAttachmentDeleted(
            AnnotationData newestAnnotationVersion) {
        String changeReason = newestAnnotationVersion.getChangeReason();
        AssertJUnit.assertEquals("deleting attachment", changeReason);
        List<String> attachmentsIds = newestAnnotationVersion.getAnnotation()
                .getAttachmentsIds();
        AssertJUnit.assertEquals(0, attachmentsIds.size());
        String lastModificationUser = newestAnnotationVersion
                .getLastModificationUser();
        AssertJUnit.assertEquals("user3", lastModificationUser);
        String creatorId = newestAnnotationVersion.getCreatorId();
        AssertJUnit.assertEquals(USER1_ID, creatorId);
        Date lastModificationDate = newestAnnotationVersion
                .getLastModificationDate();
        Date creationDate = newestAnnotationVersion.getCreationDate();
        AssertJUnit.assertTrue(creationDate.before(lastModificationDate));
    }

    // Checks the version written by updateAnnotation in these tests: state accepted, change reason
    // accepting, modifier user2 and creator user1. It also requires zero attachments, because no
    // attachment is added in those tests.
    protected void assertUpdatedFieldValues(
            AnnotationData newestAnnotationVersion) {
        Annotation annotation = newestAnnotationVersion.getAnnotation();
        String state = annotation.getState();
        AssertJUnit.assertEquals("accepted", state);
        String changeReason = newestAnnotationVersion.getChangeReason();
        AssertJUnit.assertEquals("accepting", changeReason);
        String creatorId = newestAnnotationVersion.getCreatorId();
        AssertJUnit.assertEquals(USER1_ID, creatorId);
        String lastModificationUser = newestAnnotationVersion
                .getLastModificationUser();
        AssertJUnit.assertEquals("user2", lastModificationUser);
        Date creationDate = newestAnnotationVersion.getCreationDate();
        Date lastModificationDate = newestAnnotationVersion
                .getLastModificationDate();
        AssertJUnit.assertTrue(creationDate.before(lastModificationDate));
        List<String> attachmentsIds = annotation.getAttachmentsIds();
        AssertJUnit.assertEquals(0, attachmentsIds.size());
    }

    // Checks the content set on annotation1 in setupData, which every version of id1 must keep. It
    // would fail for id2 or id3, so it is only called on id1's data.
    protected void assertFieldsValues(AnnotationData obtainedAnnotationData) {
        Annotation annotation = obtainedAnnotationData.getAnnotation();
        String type = annotation.getType();
        AssertJUnit.assertEquals("comment", type);
        String visibility = annotation.getVisibility();
        AssertJUnit.assertEquals("private", visibility);
        List<String> tags = annotation.getTags();
        AssertJUnit.assertEquals(2, tags.size());
        AssertJUnit.assertTrue(tags.contains("tag1"));
        AssertJUnit.assertTrue(tags.contains("tag2"));
        AnnotationBody body = annotation.getBody();
        String content = body.getContent();
        AssertJUnit.assertEquals("text of comment", content);
        String type1 = body.getType();
        AssertJUnit.assertEquals("comment", type1);
    }

    // Rebuilds an attachment's text so it can be compared with the string that was stored. A null
    // stream, such as the one returned for an unknown attachment id, would throw here.
    protected String inputStreamToString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        // readLine drops line terminators, so multi-line content comes back with its lines joined.
        // The one-line attachment used in these tests is unaffected. The reader decodes with the
        // platform default charset, while the test encodes in UTF-8, and both give the same result
        // for this ASCII text.
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        // Closes the stream that getAttachment returned, since nothing else in the test closes it.
        is.close();
        return sb.toString();
    }
}
