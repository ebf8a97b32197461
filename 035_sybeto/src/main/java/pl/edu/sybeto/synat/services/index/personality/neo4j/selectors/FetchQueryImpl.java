/*
 * Dispatches a personality query by its concrete type to one of three fetchers. Each fetcher
 * builds its result from Element nodes read through the iterator factory. The being and
 * contribution fetchers collect every matching element in memory and filter it with matches. Only
 * after that do they cut out one page with start and the page size, so the reported total counts
 * everything matched. The template and iterator factory are handed to AbstractFetchQuery, whose
 * createQueryContextWrapper and addAttributeCriteria build the Lucene side.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j.selectors;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.TermQuery;
import org.springframework.data.neo4j.template.Neo4jOperations;

import pl.edu.sybeto.synat.api.services.index.personality.model.Contribution;
import pl.edu.sybeto.synat.api.services.index.personality.model.PersonBeing;
import pl.edu.sybeto.synat.api.services.index.personality.model.PersonProfile;
import pl.edu.sybeto.synat.api.services.index.personality.query.FetchPersonBeingsQuery;
import pl.edu.sybeto.synat.api.services.index.personality.query.FetchPersonContributionsQuery;
import pl.edu.sybeto.synat.api.services.index.personality.query.FetchPersonalityDataQuery;
import pl.edu.sybeto.synat.api.services.index.personality.query.PersonalityIndexQuery;
import pl.edu.sybeto.synat.api.services.index.personality.query.criteria.AttributeContraryCriterion;
import pl.edu.sybeto.synat.api.services.index.personality.query.criteria.AttributeCriterion;
import pl.edu.sybeto.synat.api.services.index.personality.query.criteria.AttributeRegexCriterion;
import pl.edu.sybeto.synat.api.services.index.personality.query.criteria.AttributeType;
import pl.edu.sybeto.synat.api.services.index.personality.query.criteria.PersonalityCriterion;
import pl.edu.sybeto.synat.api.services.index.personality.query.order.ByContributionAttribute;
import pl.edu.sybeto.synat.api.services.index.personality.result.FetchPersonBeingsResult;
import pl.edu.sybeto.synat.api.services.index.personality.result.FetchPersonContributionsResult;
import pl.edu.sybeto.synat.api.services.index.personality.result.FetchPersonalityDataResult;
import pl.edu.sybeto.synat.api.services.index.personality.result.PersonalityIndexSearchResult;
import pl.edu.sybeto.synat.services.index.personality.neo4j.converters.ElementToContribution;
import pl.edu.sybeto.synat.services.index.personality.neo4j.converters.ElementToPersonBeing;
import pl.edu.sybeto.synat.services.index.personality.neo4j.converters.ElementToPersonProfile;
import pl.edu.sybeto.synat.services.index.personality.neo4j.domain.Element;
import pl.edu.sybeto.synat.services.index.personality.neo4j.repository.ElementRepository;
import pl.edu.sybeto.synat.services.index.personality.neo4j.results.IteratorFactory;
import pl.edu.sybeto.synat.services.index.relations.neo4j.wrappers.QueryContextWrapper;

/**
 * Answers the three personality queries from the graph kept by {@link PersonalityIndexServiceHelperImpl}:
 * person beings are the elements of the root index, their person profiles the elements of the
 * profile index whose parent is the being, and contributions the elements of the contribution
 * index whose parent is one of those profiles.
 * <p>
 * Plain ordinary attribute criteria go into the Lucene query; contrary, regex and meta criteria are
 * checked on each element. A page starts at the query's first position when the query gives a
 * count, otherwise at the token (a negative token is the first page); the next token is the
 * position after the page, or null for an empty page (readers such as PersonBeingReader stop at an
 * empty page, the paging loops of the disambiguation batch at a null token).
 */
public class FetchQueryImpl extends AbstractFetchQuery<PersonalityIndexQuery> {

    /**
     * Used only for the single-id lookups of a profile and a being in fetchData.
     */
    private final ElementRepository elementRepository;

    public FetchQueryImpl(ElementRepository elementRepository, Neo4jOperations template, IteratorFactory iteratorFactory) {
        super(template, iteratorFactory);
        this.elementRepository = elementRepository;
    }

    @Override
    public PersonalityIndexSearchResult getResult(PersonalityIndexQuery query, long token) {
        // Dispatch is by instanceof. Data queries ignore the token, and any other query type ends
        // in IllegalArgumentException.
        if (query instanceof FetchPersonalityDataQuery) {
            return fetchData((FetchPersonalityDataQuery) query);
        }
        if (query instanceof FetchPersonBeingsQuery) {
            return fetchPersonBeings((FetchPersonBeingsQuery) query, token);
        }
        if (query instanceof FetchPersonContributionsQuery) {
            return fetchContributions((FetchPersonContributionsQuery) query, token);
        }
        throw new IllegalArgumentException("Unsupported personality query: " + query);
    }

    /**
     * Null when neither the being nor the profile is stored.
     */
    private FetchPersonalityDataResult fetchData(FetchPersonalityDataQuery query) {
        // A given being id wins. The profile id is consulted only when no being id is given, to
        // reach the being through the profile's parent.
        String beingId = query.getPersonBeingId();
        if (beingId == null && query.getPersonProfileId() != null) {
            Element profile = elementRepository.findSimpleElement(Element.idIndexKey, query.getPersonProfileId(), template,
                    Element.personProfileIndexName);
            if (profile == null) {
                return null;
            }
            beingId = profile.getParentId();
        }
        if (beingId == null) {
            return null;
        }
        // The being must exist in the root index. A dangling parent id from a profile therefore
        // also yields null.
        Element root = elementRepository.findSimpleElement(Element.idIndexKey, beingId, template, Element.rootIndexName);
        if (root == null) {
            return null;
        }
        PersonBeing personBeing = new ElementToPersonBeing(template).convert(root);
        List<PersonProfile> profiles = new ArrayList<PersonProfile>();
        ElementToPersonProfile toProfile = new ElementToPersonProfile();
        for (Element profile : profilesOf(beingId)) {
            profiles.add(toProfile.convert(profile));
        }
        return new FetchPersonalityDataResult(personBeing, profiles);
    }

    private FetchPersonBeingsResult fetchPersonBeings(FetchPersonBeingsQuery query, long token) {
        BooleanQuery luceneQuery = criteriaQuery(query.getCriteria());
        // Count and first are both 0 here, so paging below falls back to the token for the start
        // and to the global page size.
        QueryContextWrapper wrapper = createQueryContextWrapper(query.getOrders(), 0, 0, token, luceneQuery);
        ElementToPersonBeing toBeing = new ElementToPersonBeing(template);
        List<PersonBeing> beings = new ArrayList<PersonBeing>();
        Iterator<Element> it = iteratorFactory.getIterator(wrapper, template, Element.rootIndexName);
        while (it.hasNext()) {
            Element e = it.next();
            // The root index also holds the reference element (its own parent), which is no person being.
            if (Element.uniqueReferenceId.equals(e.getParentId()) && !Element.uniqueReferenceId.equals(e.getId()) && matches(e, query.getCriteria())) {
                beings.add(toBeing.convert(e));
            }
        }
        int start = start(wrapper);
        // Example: 45 beings, token 40, page size 20 give start 40 and end min(45, 60) = 45, so
        // five beings and next token "45". A token of 60 gives end 45, and subList(45, 45) is
        // empty with a null token.
        int end = Math.min(beings.size(), start + iteratorFactory.getPageCount(wrapper));
        return new FetchPersonBeingsResult(new ArrayList<PersonBeing>(beings.subList(Math.min(start, end), end)), beings.size(),
                end > start ? String.valueOf(end) : null);
    }

    private FetchPersonContributionsResult fetchContributions(FetchPersonContributionsQuery query, long token) {
        // A HashSet, so each profile is queried once but in no fixed order.
        Set<String> profileIds = new HashSet<String>();
        for (Element profile : profilesOf(query.getPersonBeingId())) {
            profileIds.add(profile.getId());
        }
        List<Element> elements = new ArrayList<Element>();
        Set<String> seen = new HashSet<String>();
        for (String profileId : profileIds) {
            // The criteria query is rebuilt for every profile because the parent term is added to
            // it and would otherwise pile up.
            BooleanQuery luceneQuery = criteriaQuery(query.getCriteria());
            luceneQuery.add(new TermQuery(new Term(Element.parentIdIndexKey, profileId)), BooleanClause.Occur.MUST);
            QueryContextWrapper wrapper = createQueryContextWrapper(query.getOrders(), 0, 0, token, luceneQuery);
            Iterator<Element> it = iteratorFactory.getIterator(wrapper, template, Element.contributionIndexName);
            while (it.hasNext()) {
                Element e = it.next();
                // matches is checked first and seen.add second, so an element already taken from
                // another profile is skipped and each element is kept once.
                if (matches(e, query.getCriteria()) && seen.add(e.getId())) {
                    elements.add(e);
                }
            }
        }
        // Hits of several profiles are merged, so the order is applied again over all of them.
        final List<String> sortKeys = new ArrayList<String>();
        // Example: orders by title then year make firstKey the sorted key of title and sortKeys
        // the key of year. Inserting firstKey at the front gives the comparison order [title,
        // year].
        final String firstKey = prepareOrderValues(query.getOrders(), sortKeys);
        // Without any order that names a key there is no sort, and elements keep the order in
        // which the profiles were read.
        if (firstKey != null) {
            sortKeys.add(0, firstKey);
            java.util.Collections.sort(elements, new Comparator<Element>() {
                @Override
                public int compare(Element a, Element b) {
                    for (String key : sortKeys) {
                        int c = compareValues(a.getSortedAttribute(key), b.getSortedAttribute(key));
                        if (c != 0) {
                            return c;
                        }
                    }
                    return 0;
                }
            });
        }
        List<Contribution> contributions = new ArrayList<Contribution>();
        ElementToContribution toContribution = new ElementToContribution(template);
        for (Element e : elements) {
            for (Contribution c : toContribution.convert(e)) {
                // Each element converts to possibly several contributions. Only those whose person
                // id is one of this being's profiles are kept.
                if (profileIds.contains(c.getPersonId())) {
                    contributions.add(c);
                }
            }
        }
        // This wrapper only feeds start and getPageCount and its query is never run. With a
        // positive count the page starts at first, otherwise at the token.
        QueryContextWrapper paging = createQueryContextWrapper(null, query.getCount(), query.getFirst(), token, new BooleanQuery());
        int start = start(paging);
        // Example: count 10, first 30 and 35 contributions give start 30 and end 35, so five
        // contributions with next token "35".
        int end = Math.min(contributions.size(), start + iteratorFactory.getPageCount(paging));
        return new FetchPersonContributionsResult(new ArrayList<Contribution>(contributions.subList(Math.min(start, end), end)),
                contributions.size(), end > start ? String.valueOf(end) : null);
    }

    private static int compareValues(String a, String b) {
        if (a == null) {
            // Nulls sort after any value, and two nulls tie.
            return b == null ? 0 : 1;
        }
        return b == null ? -1 : a.compareTo(b);
    }

    private int start(QueryContextWrapper wrapper) {
        if (wrapper.getCount() > 0) {
            return Math.max(0, wrapper.getFirst());
        }
        // A negative token means the first page. The int cast keeps only the low 32 bits of a
        // larger token.
        return wrapper.getToken() < 0 ? 0 : (int) wrapper.getToken();
    }

    private List<Element> profilesOf(String beingId) {
        List<Element> profiles = new ArrayList<Element>();
        // Without a being id there are no profiles, so a contribution query with no being id
        // returns an empty page.
        if (beingId == null) {
            return profiles;
        }
        BooleanQuery byParent = new BooleanQuery();
        byParent.add(new TermQuery(new Term(Element.parentIdIndexKey, beingId)), BooleanClause.Occur.MUST);
        // Count 0, first 0 and token -1 leave the lookup unpaged, so every profile of the being is
        // returned.
        QueryContextWrapper wrapper = createQueryContextWrapper(null, 0, 0, -1, byParent);
        Iterator<Element> it = iteratorFactory.getIterator(wrapper, template, Element.personProfileIndexName);
        while (it.hasNext()) {
            profiles.add(it.next());
        }
        return profiles;
    }

    /**
     * The ordinary equality criteria, ANDed, as a Lucene query.
     */
    private BooleanQuery criteriaQuery(List<PersonalityCriterion> criteria) {
        // The LinkedHashSet drops criteria that are equal by equals while keeping their given
        // order.
        Set<AttributeCriterion> plain = new LinkedHashSet<AttributeCriterion>();
        for (PersonalityCriterion criterion : criteria) {
            if (criterion instanceof AttributeCriterion && criterion.getAttributeType() != AttributeType.META) {
                plain.add((AttributeCriterion) criterion);
            }
        }
        return addAttributeCriteria(plain);
    }

    /**
     * Whether the element meets every criterion.
     */
    private boolean matches(Element e, List<PersonalityCriterion> criteria) {
        for (PersonalityCriterion criterion : criteria) {
            // Every criterion is checked again here, including those already in the Lucene query.
            // A missing attribute gives null, which fails equality and regex criteria but passes a
            // contrary one.
            String value = valueOf(e, criterion);
            if (criterion instanceof AttributeContraryCriterion) {
                if (criterion.getAttributeValue().equals(value)) {
                    return false;
                }
            } else if (criterion instanceof AttributeRegexCriterion) {
                // find, not matches, so the pattern may hit anywhere in the value. It is compiled
                // again for each element.
                if (value == null || !Pattern.compile(criterion.getAttributeValue()).matcher(value).find()) {
                    return false;
                }
            } else if (!criterion.getAttributeValue().equals(value)) {
                return false;
            }
        }
        return true;
    }

    private static String valueOf(Element e, PersonalityCriterion criterion) {
        if (criterion.getAttributeType() == AttributeType.META) {
            // META criteria always read the meta attribute, whatever the sort-key flag says.
            return e.getMetaAttribute(Element.convertToMetaIndexKey(criterion.getAttributeName()));
        }
        if (criterion.isUseSortKey()) {
            return e.getSortedAttribute(Element.convertToSortedIndexKey(criterion.getAttributeName()));
        }
        return e.getAttribute(criterion.getAttributeName());
    }

    /**
     * Contribution orders by attribute sort on the attribute's sorted index key; person beings have
     * no orders that name a key.
     */
    @Override
    protected String prepareOrderValues(List<?> orders, List<String> sortKeys) {
        String first = null;
        if (orders == null) {
            return null;
        }
        for (Object order : orders) {
            if (order instanceof ByContributionAttribute) {
                // Only ByContributionAttribute orders yield keys, and other order types are
                // skipped. A null return tells the caller not to sort.
                String key = Element.convertToSortedIndexKey(((ByContributionAttribute) order).getAttributeName());
                if (first == null) {
                    first = key;
                } else {
                    sortKeys.add(key);
                }
            }
        }
        return first;
    }
}
