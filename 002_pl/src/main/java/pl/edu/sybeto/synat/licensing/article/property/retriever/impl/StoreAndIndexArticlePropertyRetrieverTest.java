/*
 * Tests StoreAndIndexArticlePropertyRetriever's fetchIssn and fetchCoverDate against two
 * separately built fixtures. In one, the retriever reads a BWMeta YElement through a mocked
 * StatelessStore and RecordBwmetaExtractorBean. In the other, it reads a flat attribute map from a
 * mocked RelationIndexService. Each test takes article metadata from createCorrectMetadata, builds
 * a retriever from one fixture for a chosen ISSN, identifier scheme (ISSN or EISSN) and cover date
 * type (issued or published), then calls one fetch method with null as the second argument. The
 * store group and the index group mirror each other case for case: a value present under either
 * scheme or date type must come back equal, and an absent value must give null.
 */
package pl.edu.sybeto.synat.licensing.article.property.retriever.impl;

import static org.mockito.Mockito.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.testng.Assert;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YAncestor;
import pl.edu.sybeto.model.bwmeta.y.YDate;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YId;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.synat.api.services.common.Sortable;
import pl.edu.sybeto.synat.api.services.index.relations.RelationIndexService;
import pl.edu.sybeto.synat.api.services.index.relations.model.PublicationDocument;
import pl.edu.sybeto.synat.api.services.index.relations.query.RelationIndexQuery;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResult;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResultItem;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.utils.RecordBwmetaExtractorBean;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;

@Test(groups = { "basic" })
public class StoreAndIndexArticlePropertyRetrieverTest {
  // ISSN value placed in both fixtures. Tests compare the returned string with assertEquals, so
  // only equality matters, not the ISSN format.
  private static final String CORRECT_ISSN = "correct_issn";

  // Cover date whose type is "issued". The index fixture uses that type as the attribute key,
  // while the store fixture puts the object itself into the element's date list.
  private static final YDate CORRECT_COVER_DATE_ISSUED = new YDate("issued", 0, 0, 0, null);

  // Same as the constant above but typed "published", so each cover-date case runs once per date
  // type to show that either type is accepted.
  private static final YDate CORRECT_COVER_DATE_PUBLISHED = new YDate("published", 0, 0, 0, null);

  // Store path, ISSN scheme, issued date: the element carries one ISSN id and one date, and
  // fetchIssn must return the id's value unchanged.
  @Test
  public void shouldNotBeNullAndSouldBeEqualsWithCorrectIssnForIssnIssedDateFromStore() {
    // given
    ElementMetadata metadata = createCorrectMetadata();
    // Only the store and extractor are wired here and the index service stays unset, so the value
    // must come from the store record alone.
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = createCorrectStoreData(CORRECT_ISSN, "bwmeta1.id-class.ISSN", CORRECT_COVER_DATE_ISSUED);

    // when
    String fetchedIssn = storeAndIndexArticlePropertyRetriever.fetchIssn(metadata, null);

    // then
    Assert.assertNotNull(fetchedIssn);
    Assert.assertEquals(fetchedIssn, CORRECT_ISSN);
  }

  // Same as the previous store case except that the id uses the EISSN scheme, showing that an
  // electronic ISSN id also satisfies fetchIssn.
  @Test
  public void shouldNotBeNullAndSouldBeEqualsWithCorrectIssnForEissnAndIssedDateFromStore() {
    // given
    ElementMetadata metadata = createCorrectMetadata();
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = createCorrectStoreData(CORRECT_ISSN, "bwmeta1.id-class.EISSN", CORRECT_COVER_DATE_ISSUED);

    // when
    String fetchedIssn = storeAndIndexArticlePropertyRetriever.fetchIssn(metadata, null);

    // then
    Assert.assertNotNull(fetchedIssn);
    Assert.assertEquals(fetchedIssn, CORRECT_ISSN);
  }

  // Store path with an ISSN id and a "published" date; the date type must not change which id
  // fetchIssn returns.
  @Test
  public void shouldNotBeNullAndSouldBeEqualsWithCorrectIssnForIssnAndPublishedDateFromStore() {
    // given
    ElementMetadata metadata = createCorrectMetadata();
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = createCorrectStoreData(CORRECT_ISSN, "bwmeta1.id-class.ISSN", CORRECT_COVER_DATE_PUBLISHED);

    // when
    String fetchedIssn = storeAndIndexArticlePropertyRetriever.fetchIssn(metadata, null);

    // then
    Assert.assertNotNull(fetchedIssn);
    Assert.assertEquals(fetchedIssn, CORRECT_ISSN);
  }

  // Store path combining the EISSN scheme with a "published" date, completing the four scheme and
  // date combinations for fetchIssn.
  @Test
  public void shouldNotBeNullAndSouldBeEqualsWithCorrectIssnForEissnAndPublishedDateFromStore() {
    // given
    ElementMetadata metadata = createCorrectMetadata();
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = createCorrectStoreData(CORRECT_ISSN, "bwmeta1.id-class.EISSN", CORRECT_COVER_DATE_PUBLISHED);

    // when
    String fetchedIssn = storeAndIndexArticlePropertyRetriever.fetchIssn(metadata, null);

    // then
    Assert.assertNotNull(fetchedIssn);
    Assert.assertEquals(fetchedIssn, CORRECT_ISSN);
  }

  // Store path with an EISSN id and no date: coverdate is null, so setDates is never called, and
  // the ISSN must still be found on an element without dates.
  @Test
  public void shouldNotBeNullForIssnFromStoreByEissnScheme() {
    // given
    ElementMetadata metadata = createCorrectMetadata();
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = createCorrectStoreData(CORRECT_ISSN, "bwmeta1.id-class.EISSN", null);

    // when
    String fetchedIssn = storeAndIndexArticlePropertyRetriever.fetchIssn(metadata, null);

    // then
    Assert.assertNotNull(fetchedIssn);
    Assert.assertEquals(fetchedIssn, CORRECT_ISSN);
  }

  // Same no-date case with the ISSN scheme.
  @Test
  public void shouldNotBeNullForIssnFromStoreByIssnScheme() {
    // given
    ElementMetadata metadata = createCorrectMetadata();
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = createCorrectStoreData(CORRECT_ISSN, "bwmeta1.id-class.ISSN", null);

    // when
    String fetchedIssn = storeAndIndexArticlePropertyRetriever.fetchIssn(metadata, null);

    // then
    Assert.assertNotNull(fetchedIssn);
    Assert.assertEquals(fetchedIssn, CORRECT_ISSN);
  }

  // Store path with no identifier: issn is null, so setIds is skipped and the element holds only a
  // date. fetchIssn must then return null rather than any other value or an exception.
  @Test
  public void shouldBeNullForIssnFromStoreByIssuedDate() {
    // given
    ElementMetadata metadata = createCorrectMetadata();
    // issnScheme is null as well, but it is only read inside the non-null issn branch, so it never
    // reaches a YId.
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = createCorrectStoreData(null, null, CORRECT_COVER_DATE_ISSUED);

    // when
    String fetchedIssn = storeAndIndexArticlePropertyRetriever.fetchIssn(metadata, null);

    // then
    Assert.assertNull(fetchedIssn);
  }

  // Mirror of the previous case with a "published" date; a date alone never yields an ISSN.
  @Test
  public void shouldBeNullForIssnFromStoreByPublishedDate() {
    // given
    ElementMetadata metadata = createCorrectMetadata();
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = createCorrectStoreData(null, null, CORRECT_COVER_DATE_PUBLISHED);

    // when
    String fetchedIssn = storeAndIndexArticlePropertyRetriever.fetchIssn(metadata, null);

    // then
    Assert.assertNull(fetchedIssn);
  }


  // Store path for fetchCoverDate: the date object placed on the element must come back equal to
  // the constant, with an ISSN id present beside it.
  @Test
  public void shouldNotBeNullAndSouldBeEqualsWithCorrectCoverDateForCoverDateFromStoreByIssnSchemeAndIssuedDate() {
    // given
    ElementMetadata metadata = createCorrectMetadata();
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = createCorrectStoreData(CORRECT_ISSN, "bwmeta1.id-class.ISSN", CORRECT_COVER_DATE_ISSUED);

    // when
    YDate fetchedCoverDate = storeAndIndexArticlePropertyRetriever.fetchCoverDate(metadata, null);

    // then
    Assert.assertNotNull(fetchedCoverDate);
    Assert.assertEquals(fetchedCoverDate, CORRECT_COVER_DATE_ISSUED);
  }

  // Same as the previous case with a "published" date; the date type is kept as given, not
  // replaced by the issued one.
  @Test
  public void shouldNotBeNullAndSouldBeEqualsWithCorrectCoverDateForCoverDateFromStoreByIssnSchemeAndPublishedDate() {
    // given
    ElementMetadata metadata = createCorrectMetadata();
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = createCorrectStoreData(CORRECT_ISSN, "bwmeta1.id-class.ISSN", CORRECT_COVER_DATE_PUBLISHED);

    // when
    YDate fetchedCoverDate = storeAndIndexArticlePropertyRetriever.fetchCoverDate(metadata, null);

    // then
    Assert.assertNotNull(fetchedCoverDate);
    Assert.assertEquals(fetchedCoverDate, CORRECT_COVER_DATE_PUBLISHED);
  }

  // Cover date lookup with an EISSN id on the element instead of an ISSN id.
  @Test
  public void shouldNotBeNullAndSouldBeEqualsWithCorrectCoverDateForCoverDateFromStoreByEssnSchemeAndIssuedDate() {
    // given
    ElementMetadata metadata = createCorrectMetadata();
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = createCorrectStoreData(CORRECT_ISSN, "bwmeta1.id-class.EISSN", CORRECT_COVER_DATE_ISSUED);

    // when
    YDate fetchedCoverDate = storeAndIndexArticlePropertyRetriever.fetchCoverDate(metadata, null);

    // then
    Assert.assertNotNull(fetchedCoverDate);
    Assert.assertEquals(fetchedCoverDate, CORRECT_COVER_DATE_ISSUED);
  }

  // Cover date lookup with an EISSN id and a "published" date.
  @Test
  public void shouldNotBeNullAndSouldBeEqualsWithCorrectCoverDateForCoverDateFromStoreByEissnSchemeAndPublishedDate() {
    // given
    ElementMetadata metadata = createCorrectMetadata();
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = createCorrectStoreData(CORRECT_ISSN, "bwmeta1.id-class.EISSN", CORRECT_COVER_DATE_PUBLISHED);

    // when
    YDate fetchedCoverDate = storeAndIndexArticlePropertyRetriever.fetchCoverDate(metadata, null);

    // then
    Assert.assertNotNull(fetchedCoverDate);
    Assert.assertEquals(fetchedCoverDate, CORRECT_COVER_DATE_PUBLISHED);
  }

  // Cover date with no identifier on the element: fetchCoverDate must still return the date, so
  // its lookup cannot depend on an ISSN being present.
  @Test
  public void shouldNotBeNullAndSouldBeEqualsWithCorrectCoverDateForCoverDateFromStoreWithoutIssnByIssuedDate() {
    // given
    ElementMetadata metadata = createCorrectMetadata();
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = createCorrectStoreData(null, null, CORRECT_COVER_DATE_ISSUED);

    // when
    YDate fetchedCoverDate = storeAndIndexArticlePropertyRetriever.fetchCoverDate(metadata, null);

    // then
    Assert.assertNotNull(fetchedCoverDate);
    Assert.assertEquals(fetchedCoverDate, CORRECT_COVER_DATE_ISSUED);
  }

  // Same id-less case with a "published" date.
  @Test
  public void shouldNotBeNullAndSouldBeEqualsWithCorrectCoverDateForCoverDateFromStoreWithoutIssnByPublishedDate() {
    // given
    ElementMetadata metadata = createCorrectMetadata();
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = createCorrectStoreData(null, null, CORRECT_COVER_DATE_PUBLISHED);

    // when
    YDate fetchedCoverDate = storeAndIndexArticlePropertyRetriever.fetchCoverDate(metadata, null);

    // then
    Assert.assertNotNull(fetchedCoverDate);
    Assert.assertEquals(fetchedCoverDate, CORRECT_COVER_DATE_PUBLISHED);
  }

  // Element has an ISSN id but no dates set, and fetchCoverDate must return null rather than fail.
  @Test
  public void shouldBeNullForCoverDateFromStoreByIssnScheme() {
    // given
    ElementMetadata metadata = createCorrectMetadata();
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = createCorrectStoreData(CORRECT_ISSN, "bwmeta1.id-class.ISSN", null);

    // when
    YDate fetchedCoverDate = storeAndIndexArticlePropertyRetriever.fetchCoverDate(metadata, null);

    // then
    Assert.assertNull(fetchedCoverDate);
  }

  // Same date-less case with an EISSN id.
  @Test
  public void shouldBeNullForCoverDateFromStoreByEissnScheme() {
    // given
    ElementMetadata metadata = createCorrectMetadata();
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = createCorrectStoreData(CORRECT_ISSN, "bwmeta1.id-class.EISSN", null);

    // when
    YDate fetchedCoverDate = storeAndIndexArticlePropertyRetriever.fetchCoverDate(metadata, null);

    // then
    Assert.assertNull(fetchedCoverDate);
  }

  // Index path, ISSN scheme, issued date: the attribute map holds the ISSN under key
  // "bwmeta1.id-class.ISSN" and the date string under key "issued".
  @Test
  public void shouldNotBeNullAndSouldBeEqualsWithCorrectIssnForIssnFromIndexByIssnSchemeAndIssuedDate() {
    // given
    ElementMetadata metadata = createCorrectMetadata();
    // Only the index service is set here, and the store and extractor stay unset, so the value
    // must come from the search result's attributes.
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = createCorrectIndexData(CORRECT_ISSN, "bwmeta1.id-class.ISSN", CORRECT_COVER_DATE_ISSUED);

    // when
    String fetchedIssn = storeAndIndexArticlePropertyRetriever.fetchIssn(metadata, null);

    // then
    Assert.assertNotNull(fetchedIssn);
    Assert.assertEquals(fetchedIssn, CORRECT_ISSN);
  }

  // Index path with the ISSN stored under the EISSN key, so fetchIssn must also look under that
  // key.
  @Test
  public void shouldNotBeNullAndSouldBeEqualsWithCorrectIssnForIssnFromIndexByEissnSchemeAndIssuedDate() {
    // given
    ElementMetadata metadata = createCorrectMetadata();
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = createCorrectIndexData(CORRECT_ISSN, "bwmeta1.id-class.EISSN", CORRECT_COVER_DATE_ISSUED);

    // when
    String fetchedIssn = storeAndIndexArticlePropertyRetriever.fetchIssn(metadata, null);

    // then
    Assert.assertNotNull(fetchedIssn);
    Assert.assertEquals(fetchedIssn, CORRECT_ISSN);
  }

  // Index path, ISSN key plus a "published" date entry; the extra entry must not disturb the ISSN
  // lookup.
  @Test
  public void shouldNotBeNullAndSouldBeEqualsWithCorrectIssnForIssnFromIndexByIssnSchemeAndPublishedDate() {
    // given
    ElementMetadata metadata = createCorrectMetadata();
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = createCorrectIndexData(CORRECT_ISSN, "bwmeta1.id-class.ISSN", CORRECT_COVER_DATE_PUBLISHED);

    // when
    String fetchedIssn = storeAndIndexArticlePropertyRetriever.fetchIssn(metadata, null);

    // then
    Assert.assertNotNull(fetchedIssn);
    Assert.assertEquals(fetchedIssn, CORRECT_ISSN);
  }

  // Index path, EISSN key plus a "published" date entry.
  @Test
  public void shouldNotBeNullAndSouldBeEqualsWithCorrectIssnForIssnFromIndexByEissnSchemeAndPublishedDate() {
    // given
    ElementMetadata metadata = createCorrectMetadata();
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = createCorrectIndexData(CORRECT_ISSN, "bwmeta1.id-class.EISSN", CORRECT_COVER_DATE_PUBLISHED);

    // when
    String fetchedIssn = storeAndIndexArticlePropertyRetriever.fetchIssn(metadata, null);

    // then
    Assert.assertNotNull(fetchedIssn);
    Assert.assertEquals(fetchedIssn, CORRECT_ISSN);
  }

  // Index map with only the ISSN entry and no date attribute; fetchIssn must not need a date.
  @Test
  public void shouldNotBeNullForIssnFromIndexByIssnScheme() {
    // given
    ElementMetadata metadata = createCorrectMetadata();
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = createCorrectIndexData(CORRECT_ISSN, "bwmeta1.id-class.ISSN", null);

    // when
    String fetchedIssn = storeAndIndexArticlePropertyRetriever.fetchIssn(metadata, null);

    // then
    Assert.assertNotNull(fetchedIssn);
    Assert.assertEquals(fetchedIssn, CORRECT_ISSN);
  }

  // Index map with only the EISSN entry.
  @Test
  public void shouldNotBeNullForIssnFromIndexByEissnScheme() {
    // given
    ElementMetadata metadata = createCorrectMetadata();
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = createCorrectIndexData(CORRECT_ISSN, "bwmeta1.id-class.EISSN", null);

    // when
    String fetchedIssn = storeAndIndexArticlePropertyRetriever.fetchIssn(metadata, null);

    // then
    Assert.assertNotNull(fetchedIssn);
    Assert.assertEquals(fetchedIssn, CORRECT_ISSN);
  }

  // Index map containing only the "issued" date entry. With no scheme key present, fetchIssn must
  // yield null.
  @Test
  public void shouldBeNullForIssnFromIndexByIssuedDate() {
    // given
    ElementMetadata metadata = createCorrectMetadata();
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = createCorrectIndexData(null, null, CORRECT_COVER_DATE_ISSUED);

    // when
    String fetchedIssn = storeAndIndexArticlePropertyRetriever.fetchIssn(metadata, null);

    // then
    Assert.assertNull(fetchedIssn);
  }

  // Same as the previous case with only a "published" entry.
  @Test
  public void shouldBeNullForIssnFromIndexByPublishedDate() {
    // given
    ElementMetadata metadata = createCorrectMetadata();
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = createCorrectIndexData(null, null, CORRECT_COVER_DATE_PUBLISHED);

    // when
    String fetchedIssn = storeAndIndexArticlePropertyRetriever.fetchIssn(metadata, null);

    // then
    Assert.assertNull(fetchedIssn);
  }


  // Index path for fetchCoverDate. The map holds the date only as its toString() text under its
  // type key, yet assertEquals compares YDate objects. Whatever the retriever builds from the
  // "issued" key and that string must therefore equal the constant by YDate's equality.
  @Test
  public void shouldNotBeNullAndSouldBeEqualsWithCorrectCoverDateForCoverDateFromIndexByIssnSchemeAndIssuedDate() {
    // given
    ElementMetadata metadata = createCorrectMetadata();
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = createCorrectIndexData(CORRECT_ISSN, "bwmeta1.id-class.ISSN", CORRECT_COVER_DATE_ISSUED);

    // when
    YDate fetchedCoverDate = storeAndIndexArticlePropertyRetriever.fetchCoverDate(metadata, null);

    // then
    Assert.assertNotNull(fetchedCoverDate);
    Assert.assertEquals(fetchedCoverDate, CORRECT_COVER_DATE_ISSUED);
  }

  // Same rebuild check for a "published" date, with an ISSN entry present.
  @Test
  public void shouldNotBeNullAndSouldBeEqualsWithCorrectCoverDateForCoverDateFromIndexByIssnSchemeAndPublishedDate() {
    // given
    ElementMetadata metadata = createCorrectMetadata();
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = createCorrectIndexData(CORRECT_ISSN, "bwmeta1.id-class.ISSN", CORRECT_COVER_DATE_PUBLISHED);

    // when
    YDate fetchedCoverDate = storeAndIndexArticlePropertyRetriever.fetchCoverDate(metadata, null);

    // then
    Assert.assertNotNull(fetchedCoverDate);
    Assert.assertEquals(fetchedCoverDate, CORRECT_COVER_DATE_PUBLISHED);
  }

  // Cover date from the index alongside an EISSN entry and an "issued" date.
  @Test
  public void shouldNotBeNullAndSouldBeEqualsWithCorrectCoverDateForCoverDateFromIndexByEissnSchemeAndIssuedDate() {
    // given
    ElementMetadata metadata = createCorrectMetadata();
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = createCorrectIndexData(CORRECT_ISSN, "bwmeta1.id-class.EISSN", CORRECT_COVER_DATE_ISSUED);

    // when
    YDate fetchedCoverDate = storeAndIndexArticlePropertyRetriever.fetchCoverDate(metadata, null);

    // then
    Assert.assertNotNull(fetchedCoverDate);
    Assert.assertEquals(fetchedCoverDate, CORRECT_COVER_DATE_ISSUED);
  }

  // Cover date from the index alongside an EISSN entry and a "published" date.
  @Test
  public void shouldNotBeNullAndSouldBeEqualsWithCorrectCoverDateForCoverDateFromIndexByEissnSchemeAndPublishedDate() {
    // given
    ElementMetadata metadata = createCorrectMetadata();
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = createCorrectIndexData(CORRECT_ISSN, "bwmeta1.id-class.EISSN", CORRECT_COVER_DATE_PUBLISHED);

    // when
    YDate fetchedCoverDate = storeAndIndexArticlePropertyRetriever.fetchCoverDate(metadata, null);

    // then
    Assert.assertNotNull(fetchedCoverDate);
    Assert.assertEquals(fetchedCoverDate, CORRECT_COVER_DATE_PUBLISHED);
  }

  // Index map with only the "issued" date; the date must be found without any ISSN entry.
  @Test
  public void shouldNotBeNullAndSouldBeEqualsWithCorrectCoverDateForCoverDateFromIndexWithoutIssnByIssuedDate() {
    // given
    ElementMetadata metadata = createCorrectMetadata();
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = createCorrectIndexData(null, null, CORRECT_COVER_DATE_ISSUED);

    // when
    YDate fetchedCoverDate = storeAndIndexArticlePropertyRetriever.fetchCoverDate(metadata, null);

    // then
    Assert.assertNotNull(fetchedCoverDate);
    Assert.assertEquals(fetchedCoverDate, CORRECT_COVER_DATE_ISSUED);
  }

  // Index map with only the "published" date.
  @Test
  public void shouldNotBeNullAndSouldBeEqualsWithCorrectCoverDateForCoverDateFromIndexWithoutIssnByPublishedDate() {
    // given
    ElementMetadata metadata = createCorrectMetadata();
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = createCorrectIndexData(null, null, CORRECT_COVER_DATE_PUBLISHED);

    // when
    YDate fetchedCoverDate = storeAndIndexArticlePropertyRetriever.fetchCoverDate(metadata, null);

    // then
    Assert.assertNotNull(fetchedCoverDate);
    Assert.assertEquals(fetchedCoverDate, CORRECT_COVER_DATE_PUBLISHED);
  }

  // Index map with only the ISSN entry; with no date key present, fetchCoverDate must return null.
  @Test
  public void shouldBeNullForCoverDateFromIndexByIssnScheme() {
    // given
    ElementMetadata metadata = createCorrectMetadata();
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = createCorrectIndexData(CORRECT_ISSN, "bwmeta1.id-class.ISSN", null);

    // when
    YDate fetchedCoverDate = storeAndIndexArticlePropertyRetriever.fetchCoverDate(metadata, null);

    // then
    Assert.assertNull(fetchedCoverDate);
  }

  // Same as the previous case with only an EISSN entry.
  @Test
  public void shouldBeNullForCoverDateFromIndexByEissnScheme() {
    // given
    ElementMetadata metadata = createCorrectMetadata();
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = createCorrectIndexData(CORRECT_ISSN, "bwmeta1.id-class.EISSN", null);

    // when
    YDate fetchedCoverDate = storeAndIndexArticlePropertyRetriever.fetchCoverDate(metadata, null);

    // then
    Assert.assertNull(fetchedCoverDate);
  }

  // Builds the article metadata passed to every fetch call. Only getId is stubbed, so any other
  // getter on this mock returns Mockito's default, which is null for objects.
  protected ElementMetadata createCorrectMetadata() {
    ElementMetadata metadata = mock(ElementMetadata.class);
    // The id is a plain label that neither fixture matches on, since the store is stubbed for any
    // RecordId and the index for any query.
    when(metadata.getId()).thenReturn("correct article name");
    return metadata;
  }

  // Builds a retriever backed only by the store path. The record fetched from the store is turned
  // by the mocked extractor into a YElement with one journal structure, plus one id and one date
  // when those arguments are non-null. A null issn or coverdate leaves that collection unset on
  // the element.
  protected StoreAndIndexArticlePropertyRetriever createCorrectStoreData(String issn, String issnScheme, YDate coverdate) {
    // 1. stworzenie rekordu
    Record element = mock(Record.class);
    // isDeleted is stubbed to false explicitly. An unstubbed boolean on a Mockito mock also
    // returns false, so this line states the expectation rather than changing behaviour.
    when(element.isDeleted()).thenReturn(false);

    StatelessStore store = mock(StatelessStore.class);
    // Stubbed for any RecordId with an empty varargs array, so a call with no extra string
    // arguments returns the same element mock whatever id is asked for.
    when(store.fetchRecord(any(RecordId.class), new String[0])).thenReturn(element);

    // Both ancestors are empty YAncestor objects. They exist only so that ancestor lookups at
    // journal and volume level return non-null objects.
    YAncestor issnYAncestor = new YAncestor();
    YAncestor coverDateYAncestor = new YAncestor();

    // The structure is a mock, so only the three stubbed calls below give real answers; any other
    // level name or method returns Mockito defaults.
    YStructure yStructureJournal = mock(YStructure.class);
    // Despite the names issnYAncestor and coverDateYAncestor, both ancestors are empty. The ISSN
    // and the date exist only on yElement's ids and dates.
    when(yStructureJournal.getAncestor("bwmeta1.level.hierarchy_Journal_Journal")).thenReturn(issnYAncestor);
    when(yStructureJournal.getAncestor("bwmeta1.level.hierarchy_Journal_Volume")).thenReturn(coverDateYAncestor);
    // Reports the journal hierarchy class for the element's single structure.
    when(yStructureJournal.getHierarchy()).thenReturn("bwmeta1.hierarchy-class.hierarchy_Journal");

    YElement yElement = new YElement();
    // singletonList gives an immutable one-item list, so the element carries exactly this one
    // structure.
    Collection<YStructure> structures = Collections.singletonList(yStructureJournal);
    yElement.setStructures(structures);
    // Ids are set only when an ISSN is supplied, so the null-issn cases leave the element's id
    // collection at whatever YElement holds by default.
    if (null != issn) {
      // YId pairs the scheme class string (ISSN or EISSN) with the value, and this is the only id
      // on the element.
      YId yId = new YId(issnScheme, issn);
      Collection<YId> issns = Collections.singletonList(yId);
      yElement.setIds(issns);
    }
    // Likewise, dates are set only for a non-null coverdate, which gives the cases without a date.
    if (null != coverdate) {
      Collection<YDate> dates = Collections.singletonList(coverdate);
      yElement.setDates(dates);
    }

    // The extractor is stubbed for this exact record mock. The chain from store to record to
    // extractor to yElement only links when the retriever passes the fetched record straight to
    // extractElement.
    RecordBwmetaExtractorBean recordBwmetaExtractor = mock(RecordBwmetaExtractorBean.class);
    when(recordBwmetaExtractor.extractElement(element)).thenReturn(yElement);

    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = new StoreAndIndexArticlePropertyRetriever();
    // Both collaborators are needed for the store path: the store yields the Record and the
    // extractor turns it into the YElement.
    storeAndIndexArticlePropertyRetriever.setStore(store);
    storeAndIndexArticlePropertyRetriever.setRecordBwmetaExtractor(recordBwmetaExtractor);

    return storeAndIndexArticlePropertyRetriever;
  }

  // Builds a retriever backed only by the relation index. Every search returns one result item
  // whose target document exposes a flat attribute map. The map holds the cover date under its
  // type ("issued" or "published") and the ISSN under its scheme string. A null argument omits
  // that entry, so the map may even be empty.
  protected StoreAndIndexArticlePropertyRetriever createCorrectIndexData(String issn, String issnScheme, YDate coverdate) {
    StoreAndIndexArticlePropertyRetriever storeAndIndexArticlePropertyRetriever = new StoreAndIndexArticlePropertyRetriever();
    // The date key and the ISSN key never clash, because one is a date type and the other an
    // id-class string.
    Map<String, Sortable<String>> attributes = new HashMap<String, Sortable<String>>();
    if (null != coverdate) {
      @SuppressWarnings("unchecked")
      Sortable<String> coverDateValue = mock(Sortable.class);
      // The date is stored as its toString() text, since the attribute values here are
      // Sortable<String>.
      when(coverDateValue.getValue()).thenReturn(coverdate.toString());
      // Keyed by getType(); for example, CORRECT_COVER_DATE_PUBLISHED lands under "published".
      attributes.put(coverdate.getType(), coverDateValue);
    }
    if (null != issn) {
      @SuppressWarnings("unchecked")
      Sortable<String> issnValue = mock(Sortable.class);
      when(issnValue.getValue()).thenReturn(issn);
      // Keyed by the scheme; for example, "bwmeta1.id-class.EISSN" maps to "correct_issn". The
      // retriever has to check both scheme keys to pass both the ISSN and the EISSN cases.
      attributes.put(issnScheme, issnValue);
    }

    // 1. stworzenie rekordu
    PublicationDocument publicationDocument = mock(PublicationDocument.class);
    // The document mock answers only getAttributes, returning this same map, so the entries added
    // above are exactly what the retriever reads.
    when(publicationDocument.getAttributes()).thenReturn(attributes);

    RelationIndexSearchResultItem relationIndexSearchResultItem = mock(RelationIndexSearchResultItem.class);
    when(relationIndexSearchResultItem.getTarget()).thenReturn(publicationDocument);

    // Exactly one item, so the retriever never has to choose between documents. Results with zero
    // or several items are not exercised here.
    List<RelationIndexSearchResultItem> list = Collections.singletonList(relationIndexSearchResultItem);
    RelationIndexSearchResult result = mock(RelationIndexSearchResult.class);
    when(result.getItems()).thenReturn(list);

    RelationIndexService indexService = mock(RelationIndexService.class);
    // Matches any RelationIndexQuery, so the query's content is never checked and every search
    // returns this one result.
    when(indexService.performSearch(any(RelationIndexQuery.class))).thenReturn(result);

    // The store and extractor remain unset in this fixture.
    storeAndIndexArticlePropertyRetriever.setIndexService(indexService);

    return storeAndIndexArticlePropertyRetriever;
  }
}
