/*
 * Unit tests for the user suggestion service wire a real UserSuggestionsServiceImpl to two Mockito
 * mocks, a licensing service and a full-text people index, then check which city and institution
 * suggestions it returns and with what weights. initializeService runs before every test method,
 * so each test gets fresh mocks holding the same data: one organisation named org1 with addresses
 * in city1, city2 and city1 again, and a search result whose facets count org3/city3 at 30,
 * org2/city2 at 20 and org1/city1 at 10, out of 60. Each test varies only the query's email
 * domains, IP, institution name or city.
 */
package pl.edu.sybeto.synat.logic.services.user.suggestions;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.Mockito.any;
import static org.mockito.Mockito.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FacetResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FieldFacetResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResultsImpl;
import pl.edu.sybeto.synat.logic.services.licensing.LicensingService;
import pl.edu.sybeto.synat.logic.services.licensing.beans.OrganisationQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.Organisation;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationAddress;
import pl.edu.sybeto.synat.logic.services.user.suggestion.CitiesSuggestionsQuery;
import pl.edu.sybeto.synat.logic.services.user.suggestion.InstitutionsSuggestionsQuery;
import pl.edu.sybeto.synat.logic.services.user.suggestion.UserSuggestionsService;
import pl.edu.sybeto.synat.logic.services.user.suggestion.UserSuggestionsServiceImpl;
import pl.edu.sybeto.synat.logic.services.user.suggestion.WeightedElement;

/**
 * Tests logic of {@link UserSuggestionsService}.
 */
public class UserSuggestionServiceImplTest {

    /**
     * org1 is the only name given to the stubbed organisation; org2 and org3 exist only as facet
     * values, which is what separates a name match from a facet-only match in the weights.
     */
    private static final String ORGANISATION_NAME_1 = "org1";
    private static final String ORGANISATION_NAME_2 = "org2";
    private static final String ORGANISATION_NAME_3 = "org3";

    /**
     * city1 appears twice among the organisation's addresses, city2 once and city3 never, while
     * all three appear in the location facet.
     */
    private static final String CITY_NAME_1 = "city1";
    private static final String CITY_NAME_2 = "city2";
    private static final String CITY_NAME_3 = "city3";

    /**
     * Typed as the interface so the tests call the service only through its public API.
     */
    private UserSuggestionsService userSuggestionService;

    private LicensingService licensingService;

    private FulltextIndexService peopleIndex;

    /**
     * Runs before each test, so stubbing and verify counts never carry over between tests.
     */
    @BeforeMethod
    public void initializeService() {
        UserSuggestionsServiceImpl serviceImpl = new UserSuggestionsServiceImpl();

        licensingService = mock(LicensingService.class);
        Organisation mockOrganisation = new Organisation();
        // The id is random, so no test may depend on its value.
        mockOrganisation.setId(new Random().nextLong());
        mockOrganisation.setName(ORGANISATION_NAME_1);

        OrganisationAddress mockOrganisationAddress = new OrganisationAddress();
        mockOrganisationAddress.setCity(CITY_NAME_1);
        mockOrganisation.getAddresses().add(mockOrganisationAddress);
        mockOrganisationAddress = new OrganisationAddress();
        mockOrganisationAddress.setCity(CITY_NAME_2);
        mockOrganisation.getAddresses().add(mockOrganisationAddress);
        // Adding city1 a second time gives the organisation a duplicate city.
        mockOrganisationAddress = new OrganisationAddress();
        mockOrganisationAddress.setCity(CITY_NAME_1);
        mockOrganisation.getAddresses().add(mockOrganisationAddress);

        // Any IP string resolves to the same organisation, including the fixed address used below.
        when(licensingService.findOrganizationByIp(anyString())).thenReturn(mockOrganisation);
        Page<Organisation> mockPage = new Page<>(Arrays.asList(mockOrganisation), 1, 0, 1, 1L);
        // Every organisation query returns this one-element page, whatever institution name or
        // city the query carries.
        when(licensingService.fetchOrganisations((OrganisationQuery) any())).thenReturn(mockPage);

        serviceImpl.setLicensingService(licensingService);

        peopleIndex = mock(FulltextIndexService.class);
        FulltextSearchResults results = new FulltextSearchResultsImpl();
        results.setFacetResult(new FacetResult());
        // The field names institution and location must match the facets the service reads, or the
        // facet-based tests would not get three elements.
        FieldFacetResult institutionFacet = new FieldFacetResult("institution");
        // Counts are added largest first: 30, 20, 10, which sum to the total of 60 set below.
        institutionFacet.addValue(ORGANISATION_NAME_3, 30L);
        institutionFacet.addValue(ORGANISATION_NAME_2, 20L);
        institutionFacet.addValue(ORGANISATION_NAME_1, 10L);
        results.getFacetResult().addFieldFacetResult(institutionFacet);
        FieldFacetResult cityFacet = new FieldFacetResult("location");
        cityFacet.addValue(CITY_NAME_3, 30L);
        cityFacet.addValue(CITY_NAME_2, 20L);
        cityFacet.addValue(CITY_NAME_1, 10L);
        results.getFacetResult().addFieldFacetResult(cityFacet);
        results.setCount(60);
        // Every search returns the same results, so the tests can check only whether a search
        // happened, not its content.
        when(peopleIndex.performSearch((FulltextSearchQuery) any())).thenReturn(results);

        serviceImpl.setPeopleIndex(peopleIndex);

        this.userSuggestionService = serviceImpl;
    }

    /**
     * A query with no email domain, IP or other data must return nothing and must not touch the
     * index.
     */
    @Test
    public void shouldOmmitOnEmptyQueryForCities() {
        //given
        CitiesSuggestionsQuery citiesSuggestionsQuery = new CitiesSuggestionsQuery();

        //when
        List<WeightedElement<String>> elements = userSuggestionService.getSuggestedCities(citiesSuggestionsQuery);

        //then
        assertThat(elements).isEmpty();
        // never() proves the empty result comes from skipping the search, not from an empty search
        // result.
        verify(peopleIndex, never()).performSearch((FulltextSearchQuery) any());
    }

    @Test
    public void shouldOmmitOnEmptyQueryForInstitutions() {
        //given
        InstitutionsSuggestionsQuery institutionsSuggestionsQuery = new InstitutionsSuggestionsQuery();

        //when
        List<WeightedElement<String>> elements = userSuggestionService
                .getSuggestedInstitutions(institutionsSuggestionsQuery);

        //then
        assertThat(elements).isEmpty();
        verify(peopleIndex, never()).performSearch((FulltextSearchQuery) any());
    }

    /**
     * A gmail.com domain alone yields no suggestions and no search.
     */
    @Test
    public void shouldOmmitOnPublicDomainForCities() {
        //given
        CitiesSuggestionsQuery citiesSuggestionsQuery = new CitiesSuggestionsQuery();
        citiesSuggestionsQuery.setEmailDomains(Collections.singleton("gmail.com"));

        //when
        List<WeightedElement<String>> elements = userSuggestionService.getSuggestedCities(citiesSuggestionsQuery);

        //then
        assertThat(elements).isEmpty();
        verify(peopleIndex, never()).performSearch((FulltextSearchQuery) any());
    }

    @Test
    public void shouldOmmitOnPublicDomainForInstitutions() {
        //given
        InstitutionsSuggestionsQuery institutionsSuggestionsQuery = new InstitutionsSuggestionsQuery();
        institutionsSuggestionsQuery.setEmailDomains(Collections.singleton("gmail.com"));

        //when
        List<WeightedElement<String>> elements = userSuggestionService
                .getSuggestedInstitutions(institutionsSuggestionsQuery);

        //then
        assertThat(elements).isEmpty();
        verify(peopleIndex, never()).performSearch((FulltextSearchQuery) any());
    }

    /**
     * An unrecognised domain such as aaa.com does trigger exactly one search; the result itself is
     * not checked here.
     */
    @Test
    public void shouldProcessOnUnknownDomainForCities() {
        //given
        CitiesSuggestionsQuery citiesSuggestionsQuery = new CitiesSuggestionsQuery();
        citiesSuggestionsQuery.setEmailDomains(Collections.singleton("aaa.com"));

        //when
        userSuggestionService.getSuggestedCities(citiesSuggestionsQuery);

        //then
        verify(peopleIndex).performSearch((FulltextSearchQuery) any());
    }

    @Test
    public void shouldProcessOnUnknownDomainForInstitutions() {
        //given
        InstitutionsSuggestionsQuery institutionsSuggestionsQuery = new InstitutionsSuggestionsQuery();
        institutionsSuggestionsQuery.setEmailDomains(Collections.singleton("aaa.com"));

        //when
        userSuggestionService.getSuggestedInstitutions(institutionsSuggestionsQuery);

        //then
        verify(peopleIndex).performSearch((FulltextSearchQuery) any());
    }

    /**
     * With only a domain, weights follow the facet counts 30:20:10, giving 100, 66 and 33, so 20
     * of 30 truncates to 66 rather than rounding to 67.
     */
    @Test
    public void shouldSuggestCitiesFromFacets() {
        //given
        CitiesSuggestionsQuery citiesSuggestionsQuery = new CitiesSuggestionsQuery();
        citiesSuggestionsQuery.setEmailDomains(Collections.singleton("aaa.com"));

        //when
        List<WeightedElement<String>> elements = userSuggestionService.getSuggestedCities(citiesSuggestionsQuery);

        //then
        assertThat(elements).hasSize(3);
        // The loop checks each weight by value, so the assertions do not depend on the order of
        // the returned list.
        for (WeightedElement<String> element : elements) {
            switch (element.getValue()) {
                case CITY_NAME_1:
                    assertThat(element.getWeight()).isEqualTo(33);
                    break;
                case CITY_NAME_2:
                    assertThat(element.getWeight()).isEqualTo(66);
                    break;
                case CITY_NAME_3:
                    assertThat(element.getWeight()).isEqualTo(100);
                    break;
            }
        }
    }

    /**
     * With an IP and the matching institution org1, no email domain is set, yet city3, which
     * exists only in the facets, still gets 50.
     */
    @Test
    public void shouldSuggestCitiesWithInstitutionFromLicensingService() {
        //given
        CitiesSuggestionsQuery citiesSuggestionsQuery = new CitiesSuggestionsQuery();
        citiesSuggestionsQuery.setIp("10.10.10.10");
        citiesSuggestionsQuery.setInstitutionName(ORGANISATION_NAME_1);

        //when
        List<WeightedElement<String>> elements = userSuggestionService.getSuggestedCities(citiesSuggestionsQuery);

        //then
        assertThat(elements).hasSize(3);
        for (WeightedElement<String> element : elements) {
            switch (element.getValue()) {
                case CITY_NAME_1:
                    // city1 at 266 sits above the facet-only score, as the organisation lists it
                    // twice.
                    assertThat(element.getWeight()).isEqualTo(266);
                    break;
                case CITY_NAME_2:
                    assertThat(element.getWeight()).isEqualTo(283);
                    break;
                case CITY_NAME_3:
                    assertThat(element.getWeight()).isEqualTo(50);
                    break;
            }
        }
    }

    /**
     * Same IP but institution org2, which does not match the organisation's name.
     */
    @Test
    public void shouldSuggestCitiesWithDifferentInstitutionFromLicensingService() {
        //given
        CitiesSuggestionsQuery citiesSuggestionsQuery = new CitiesSuggestionsQuery();
        citiesSuggestionsQuery.setIp("10.10.10.10");
        citiesSuggestionsQuery.setInstitutionName(ORGANISATION_NAME_2);

        //when
        List<WeightedElement<String>> elements = userSuggestionService.getSuggestedCities(citiesSuggestionsQuery);

        //then
        assertThat(elements).hasSize(3);
        for (WeightedElement<String> element : elements) {
            switch (element.getValue()) {
                case CITY_NAME_1:
                    // Against the org1 case, city1 drops from 266 to 166 and city2 from 283 to
                    // 183, exactly 100 each, while city3 stays at 50, so the name match is worth
                    // 100 to the organisation's own cities.
                    assertThat(element.getWeight()).isEqualTo(166);
                    break;
                case CITY_NAME_2:
                    assertThat(element.getWeight()).isEqualTo(183);
                    break;
                case CITY_NAME_3:
                    assertThat(element.getWeight()).isEqualTo(50);
                    break;
            }
        }
    }

    /**
     * Adds a domain to the org1 case.
     */
    @Test
    public void shouldSuggestCitiesWithInstitutionAndEmailFromLicensingServiceAndFacets() {
        //given
        CitiesSuggestionsQuery citiesSuggestionsQuery = new CitiesSuggestionsQuery();
        citiesSuggestionsQuery.setIp("10.10.10.10");
        // aaa has no top-level part, and the test still expects the facet scores to be added.
        citiesSuggestionsQuery.setEmailDomains(Collections.singleton("aaa"));
        citiesSuggestionsQuery.setInstitutionName(ORGANISATION_NAME_1);

        //when
        List<WeightedElement<String>> elements = userSuggestionService.getSuggestedCities(citiesSuggestionsQuery);

        //then
        assertThat(elements).hasSize(3);
        for (WeightedElement<String> element : elements) {
            switch (element.getValue()) {
                case CITY_NAME_1:
                    // Each weight here is the IP-and-institution weight plus the facet-only
                    // weight: city1 266+33=299, city2 283+66=349, city3 50+100=150.
                    assertThat(element.getWeight()).isEqualTo(299);
                    break;
                case CITY_NAME_2:
                    assertThat(element.getWeight()).isEqualTo(349);
                    break;
                case CITY_NAME_3:
                    assertThat(element.getWeight()).isEqualTo(150);
                    break;
            }
        }
    }

    /**
     * Institution counterpart of the city facet test: org3, org2 and org1 get 100, 66 and 33 from
     * counts 30, 20 and 10.
     */
    @Test
    public void shouldSuggestInstitutionsFromFacets() {
        //given
        InstitutionsSuggestionsQuery institutionsSuggestionsQuery = new InstitutionsSuggestionsQuery();
        institutionsSuggestionsQuery.setEmailDomains(Collections.singleton("aaa.com"));

        //when
        List<WeightedElement<String>> elements = userSuggestionService
                .getSuggestedInstitutions(institutionsSuggestionsQuery);

        //then
        assertThat(elements).hasSize(3);
        for (WeightedElement<String> element : elements) {
            switch (element.getValue()) {
                case ORGANISATION_NAME_1:
                    assertThat(element.getWeight()).isEqualTo(33);
                    break;
                case ORGANISATION_NAME_2:
                    assertThat(element.getWeight()).isEqualTo(66);
                    break;
                case ORGANISATION_NAME_3:
                    assertThat(element.getWeight()).isEqualTo(100);
                    break;
            }
        }
    }

    /**
     * The city city1 is one of the stubbed organisation's addresses, so org1 is expected to gain
     * from it.
     */
    @Test
    public void shouldSuggestInstitutionsWithCityFromFacetsAndLicensingService() {
        //given
        InstitutionsSuggestionsQuery institutionsSuggestionsQuery = new InstitutionsSuggestionsQuery();
        institutionsSuggestionsQuery.setIp("10.10.10.10");
        institutionsSuggestionsQuery.setCity(CITY_NAME_1);
        institutionsSuggestionsQuery.setEmailDomains(Collections.singleton("aaa.com"));

        //when
        List<WeightedElement<String>> elements = userSuggestionService
                .getSuggestedInstitutions(institutionsSuggestionsQuery);

        //then
        assertThat(elements).hasSize(3);
        for (WeightedElement<String> element : elements) {
            switch (element.getValue()) {
                case ORGANISATION_NAME_1:
                    // Relative to the facet-only weights, org1 rises from 33 to 299, org2 from 66
                    // to 99 and org3 from 100 to 150.
                    assertThat(element.getWeight()).isEqualTo(299);
                    break;
                case ORGANISATION_NAME_2:
                    assertThat(element.getWeight()).isEqualTo(99);
                    break;
                case ORGANISATION_NAME_3:
                    assertThat(element.getWeight()).isEqualTo(150);
                    break;
            }
        }
    }

    /**
     * city3 is in the location facet but not among the organisation's addresses.
     */
    @Test
    public void shouldSuggestInstitutionsWithDifferentCityFromFacetsAndLicensingService() {
        //given
        InstitutionsSuggestionsQuery institutionsSuggestionsQuery = new InstitutionsSuggestionsQuery();
        institutionsSuggestionsQuery.setIp("10.10.10.10");
        institutionsSuggestionsQuery.setCity(CITY_NAME_3);
        institutionsSuggestionsQuery.setEmailDomains(Collections.singleton("aaa.com"));

        //when
        List<WeightedElement<String>> elements = userSuggestionService
                .getSuggestedInstitutions(institutionsSuggestionsQuery);

        //then
        assertThat(elements).hasSize(3);
        for (WeightedElement<String> element : elements) {
            switch (element.getValue()) {
                case ORGANISATION_NAME_1:
                    // Only org1 changes against the city1 case, 299 to 199, a drop of 100, while
                    // org2 stays 99 and org3 150, so the city match adds 100 only to the
                    // organisation found through the licensing service.
                    assertThat(element.getWeight()).isEqualTo(199);
                    break;
                case ORGANISATION_NAME_2:
                    assertThat(element.getWeight()).isEqualTo(99);
                    break;
                case ORGANISATION_NAME_3:
                    assertThat(element.getWeight()).isEqualTo(150);
                    break;
            }
        }
    }

}
