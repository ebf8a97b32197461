/*
 * Ranks candidate cities or institutions for the profile form. Both public methods add weights
 * into one map keyed by the exact candidate text. The weights come from the IP address's
 * organisation, then, if the user filled in the other field, from matching licensed organisations
 * and a people-index facet, then from the e-mail domain facet. sorted turns the map into a list
 * with the largest weight first. Keys are compared exactly, so "Warsaw" and "warsaw" are weighed
 * apart. The licensing service and the people index must both be set before use.
 */
package pl.edu.sybeto.synat.logic.services.user.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.BooleanCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.facet.Facet;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FieldFacetResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.logic.services.licensing.LicensingService;
import pl.edu.sybeto.synat.logic.services.licensing.beans.OrganisationQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.Organisation;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationAddress;

/**
 * Weighs cities and institutions from three sources, adding the weights of a value:
 * <ul>
 * <li>the licensed organisation of the user's IP address: 150 for its name and each of its cities;</li>
 * <li>licensed organisations that fit what the user gave (the institution's name, or an address in
 * the city): 100 for each of their cities or their name;</li>
 * <li>the people index: among the people of the given institution (or city), a value's share of
 * them in percent; among the people with an e-mail address in one of the user's domains (public
 * mail domains left out), a value's count in percent of the most frequent one.</li>
 * </ul>
 */
public class UserSuggestionsServiceImpl implements UserSuggestionsService {

    /**
     * At least the 100 that any single index value can add, so an IP match alone never ranks below
     * one index value.
     */
    private static final int IP_WEIGHT = 150;
    private static final int MATCH_WEIGHT = 100;
    /**
     * Field names of the people index, used both as search fields and as facet fields.
     */
    private static final String INSTITUTION = "institution";
    private static final String LOCATION = "location";
    private static final String EMAIL_DOMAIN = "emailDomain";

    private LicensingService licensingService;

    private FulltextIndexService peopleIndex;

    @Override
    public List<WeightedElement<String>> getSuggestedCities(CitiesSuggestionsQuery query) {
        // Insertion order is kept, and the sort is stable, so equal weights stay in source order:
        // IP first, then organisation matches, then index facets.
        Map<String, Integer> weights = new LinkedHashMap<String, Integer>();
        Organisation ipOrganisation = ipOrganisation(query);
        if (ipOrganisation != null) {
            add(weights, cities(ipOrganisation), IP_WEIGHT);
        }
        String name = query.getInstitutionName();
        if (StringUtils.isNotBlank(name)) {
            OrganisationQuery organisationQuery = new OrganisationQuery();
            organisationQuery.setOrganisationName(name);
            // The licensing search runs on the name, but only organisations whose trimmed name
            // equals the given one, ignoring case, count.
            for (Organisation organisation : licensingService.fetchOrganisations(organisationQuery).getResult()) {
                if (StringUtils.equalsIgnoreCase(StringUtils.trim(organisation.getName()), StringUtils.trim(name))) {
                    add(weights, cities(organisation), MATCH_WEIGHT);
                }
            }
            // Weighted as a share of the people found: 200 people at the institution, 50 of them
            // in one city, give that city 25.
            addFacet(weights, search(new FieldCriterion(INSTITUTION, name), LOCATION), LOCATION, false);
        }
        addEmailDomainFacet(weights, query, LOCATION);
        return sorted(weights);
    }

    @Override
    public List<WeightedElement<String>> getSuggestedInstitutions(InstitutionsSuggestionsQuery query) {
        Map<String, Integer> weights = new LinkedHashMap<String, Integer>();
        Organisation ipOrganisation = ipOrganisation(query);
        if (ipOrganisation != null) {
            add(weights, Collections.singleton(ipOrganisation.getName()), IP_WEIGHT);
        }
        String city = query.getCity();
        if (StringUtils.isNotBlank(city)) {
            OrganisationQuery organisationQuery = new OrganisationQuery();
            organisationQuery.setCity(city);
            for (Organisation organisation : licensingService.fetchOrganisations(organisationQuery).getResult()) {
                // As with names above, only organisations with an address in exactly the given
                // city, trimmed and ignoring case, count.
                if (containsIgnoreCase(cities(organisation), city)) {
                    add(weights, Collections.singleton(organisation.getName()), MATCH_WEIGHT);
                }
            }
            addFacet(weights, search(new FieldCriterion(LOCATION, city), INSTITUTION), INSTITUTION, false);
        }
        addEmailDomainFacet(weights, query, INSTITUTION);
        return sorted(weights);
    }

    private Organisation ipOrganisation(UserSuggestionsQuery query) {
        // No lookup for a blank IP.
        return StringUtils.isBlank(query.getIp()) ? null : licensingService.findOrganizationByIp(query.getIp());
    }

    private void addEmailDomainFacet(Map<String, Integer> weights, UserSuggestionsQuery query, String facetField) {
        BooleanCriterion domains = new BooleanCriterion();
        if (query.getEmailDomains() != null) {
            for (String domain : query.getEmailDomains()) {
                // Each domain is trimmed and lower-cased both for the public check and for the
                // search; blank and public domains are skipped, and the rest are joined with OR.
                if (StringUtils.isNotBlank(domain) && !PublicDomains.isPublicEmailDomain(domain.trim().toLowerCase())) {
                    domains.addCriterion(new FieldCriterion(EMAIL_DOMAIN, domain.trim().toLowerCase()), SearchOperator.OR);
                }
            }
        }
        // With no usable domain, no search is made.
        if (!domains.getCriteria().isEmpty()) {
            addFacet(weights, search(domains, facetField), facetField, true);
        }
    }

    private FulltextSearchResults search(SearchCriterion criterion, String facetField) {
        // Only the facet and the total count of hits are read from the response.
        FulltextSearchQuery query = new FulltextSearchQuery(0, 0, new ResultsFormat(), criterion);
        Facet facet = new Facet();
        facet.addFieldFacet(facetField);
        query.setFacet(facet);
        return peopleIndex.performSearch(query);
    }

    /**
     * @param ofMax weigh by the most frequent value (else by the number of people found)
     */
    private static void addFacet(Map<String, Integer> weights, FulltextSearchResults results, String facetField, boolean ofMax) {
        FieldFacetResult facet = results.getFacetResult() == null ? null : results.getFacetResult().getFieldFacetResult(facetField);
        if (facet == null || facet.getValues().isEmpty()) {
            return;
        }
        // With ofMax, counts 40 and 10 give 100 and 25; by people found, 200 hits give 20 and 5.
        // The product is taken in long before dividing, and integer division truncates, so 1 of 3
        // gives 33.
        long base = ofMax ? Collections.max(facet.getValues().values()) : results.getCount();
        for (Map.Entry<String, Long> value : facet.getValues().entrySet()) {
            // A base of 0 would divide by zero, so nothing is added then; blank facet values are
            // also skipped.
            if (base > 0 && StringUtils.isNotBlank(value.getKey())) {
                add(weights, Collections.singleton(value.getKey()), (int) (value.getValue() * 100 / base));
            }
        }
    }

    private static Set<String> cities(Organisation organisation) {
        Set<String> cities = new LinkedHashSet<String>();
        // Blank cities are skipped and duplicates collapse, keeping first-seen order.
        for (OrganisationAddress address : organisation.getAddresses()) {
            if (StringUtils.isNotBlank(address.getCity())) {
                cities.add(address.getCity());
            }
        }
        return cities;
    }

    private static boolean containsIgnoreCase(Collection<String> values, String value) {
        for (String candidate : values) {
            // Both sides are trimmed and compared ignoring case.
            if (StringUtils.equalsIgnoreCase(StringUtils.trim(candidate), StringUtils.trim(value))) {
                return true;
            }
        }
        return false;
    }

    private static void add(Map<String, Integer> weights, Collection<String> values, int weight) {
        for (String value : values) {
            Integer current = weights.get(value);
            // Weights from different sources add up: a city from the IP organisation (150) that
            // also appears in an organisation match (100) ends at 250.
            weights.put(value, (current == null ? 0 : current) + weight);
        }
    }

    private static List<WeightedElement<String>> sorted(Map<String, Integer> weights) {
        List<WeightedElement<String>> result = new ArrayList<WeightedElement<String>>();
        for (Map.Entry<String, Integer> weight : weights.entrySet()) {
            result.add(new WeightedElement<String>(weight.getKey(), weight.getValue()));
        }
        Collections.sort(result, new Comparator<WeightedElement<String>>() {
            @Override
            public int compare(WeightedElement<String> a, WeightedElement<String> b) {
                // Arguments reversed for descending order; Integer.compare avoids the overflow a
                // subtraction could cause.
                return Integer.compare(b.getWeight(), a.getWeight());
            }
        });
        return result;
    }

    public void setLicensingService(LicensingService licensingService) {
        this.licensingService = licensingService;
    }

    public void setPeopleIndex(FulltextIndexService peopleIndex) {
        this.peopleIndex = peopleIndex;
    }
}
