package pl.edu.sybeto.synat.portal.services.person.impl;

import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.model.bwmeta.y.AbstractNDA;
import pl.edu.sybeto.model.bwmeta.y.YAffiliation;
import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YPerson;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaContributorUtils;
import pl.edu.sybeto.synat.logic.model.general.ContributorData;
import pl.edu.sybeto.synat.logic.model.general.PersonData;
import pl.edu.sybeto.synat.logic.model.person.PersonPortalRole;
import pl.edu.sybeto.synat.logic.model.utils.YModelUtils;
import pl.edu.sybeto.synat.logic.model.view.FilteredString;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;

/**
 * Utility class for transforming BW2 {@link YContributor} object into {@link PersonData} object.
 */
public class PersonDataYModelTransformer {

    private static final Logger LOGGER = LoggerFactory.getLogger(PersonDataYModelTransformer.class);

    protected PersonDataYModelTransformer() {
        // do nothing
    }

    /**
     * Decodes the id. For ex. decodeID(key@value) for any key & value, (key, value).
     * 
     * @param personId
     *            to decode
     * @return decoded String[]
     */
    public static String[] decodeID(String personId) {
        // Splitting on "@" must yield exactly two parts; "a@b@c" gives three parts and "a@" gives
        // one, since Java drops trailing empty strings, so both are rejected.
        String[] result = personId.split("[@]");
        if (result.length != 2) {
            throw new IllegalArgumentException("PersonId is invalid: " + personId);
        }
        return result;
    }

    /**
     * Parses data from {@link YContributor} object into {@link PersonData} object.
     * 
     * @param contributor
     *            contributor object to parse.
     * @param documentId
     *            id of parsed element
     * @param affiliationsMap
     *            affiliation map
     * @return {@link PersonData} object with parsed data.
     */
    public static ContributorData parseContributor(YContributor contributor, String documentId,
            Map<String, FilteredString> affiliationsMap) {

        PersonPortalRole personRole;
        String id;

        // A non-blank identity marks the contributor as a portal user and becomes the id;
        // otherwise only person contributors get an id built from the document, and institutions
        // get a null id.
        String identity = BwmetaContributorUtils.getContributorIdentity(contributor);
        if (StringUtils.isNotBlank(identity)) {
            personRole = PersonPortalRole.USER;
            id = identity;
        } else {
            id = contributor.isPerson() ? BwmetaContributorUtils.buildContributorId(documentId, contributor) : null;
            personRole = PersonPortalRole.PERSON;
        }

        String name = YModelUtils.getDefaultName((AbstractNDA) contributor);
        String surname = YModelUtils.getNameByType((AbstractNDA) contributor, "surname");
        String nameName = YModelUtils.getNameByType((AbstractNDA) contributor, "forenames");
        // Falls back to the singular "forename" type when the plural "forenames" name is blank.
        if (StringUtils.isBlank(nameName)) {
            nameName = YModelUtils.getNameByType((AbstractNDA) contributor, "forename");
        }

        List<FilteredString> affiliations = new ArrayList<FilteredString>();
        // Blank refs are skipped silently, and refs missing from the map are only logged, so a
        // contributor whose affiliations are all unresolved still gets an empty list, never null.
        for (String ref : contributor.getAffiliationRefs()) {
            if (StringUtils.isNotBlank(ref)) {
                if (affiliationsMap.containsKey(ref)) {
                    FilteredString afiliation = affiliationsMap.get(ref);
                    // A key may be present with a null value or empty raw text, so both cases are
                    // filtered out before adding.
                    if (afiliation != null && StringUtils.isNotEmpty(afiliation.getRawData())) {
                        affiliations.add(afiliation);
                    }
                } else {
                    LOGGER.warn("No affiliation for contributor doc:{} aff:{}", documentId, ref);
                }
            }
        }

        String email = contributor.getOneAttributeSimpleValue("contact-email");
        
        ContributorData personData;
        
        // Surname and forename are used only when both are present; otherwise the default name
        // goes in the first slot and the default description takes the surname's place.
        if (StringUtils.isNotBlank(surname) && StringUtils.isNotBlank(nameName)) {
            personData =  new ContributorData(id, nameName, surname, personRole, contributor.getRole()).setContributorId(BwmetaContributorUtils.getContributorId(contributor));
        } else {
            String description = YModelUtils.getDefaultDescription((AbstractNDA) contributor);
            personData =  new ContributorData(id, name, description, personRole, contributor.getRole()).setContributorId(BwmetaContributorUtils.getContributorId(contributor));
        }
        personData.setAffiliations(affiliations);
        personData.setEmail(email);
        
        return personData;
    }

    /**
     * Maps each affiliation id to display text; a later affiliation with the same id overwrites an
     * earlier one.
     */
    public static Map<String, FilteredString> processAffiliations(YElement yElement) {
        Map<String, FilteredString> affiliations = new HashMap<String, FilteredString>();
        for (YAffiliation affiliation : yElement.getAffiliations()) {
            // Missing attributes are skipped, so an affiliation with only org-name "X" and country
            // "Y" gives "X, Y" rather than "X, , , Y".
            Joiner joiner = Joiner.on(", ").skipNulls();
            String affiliationText = joiner.join(Arrays.asList(
                    affiliation.getOneAttributeSimpleValue("org-name"),
                    affiliation.getOneAttributeSimpleValue("org-division"),
                    affiliation.getOneAttributeSimpleValue("address-city"),
                    affiliation.getOneAttributeSimpleValue("address-country")));
            // When all four attributes are missing the joined text is empty, and the affiliation's
            // plain text is used instead.
            if (StringUtils.isNotBlank(affiliationText)) {
                affiliations.put(affiliation.getId(), new FilteredString(affiliationText));
            } else {
                affiliations.put(affiliation.getId(), new FilteredString(affiliation.getSimpleText()));
            }
        }
        return affiliations;
    }

    /**
     * Resolves {@link YPerson} object for given {@link PersonData}. Uses only id and name.
     * 
     * @param personData
     *            person data for which the object is to be resolved.
     * @return resolved {@link YPerson} object.
     */
    @Deprecated
    public static YPerson resolveYPerson(PersonData personData) {
        YPerson person = new YPerson();

        person.setId(personData.getId());
        person.addName(new YName(personData.getName()).setType("canonical"));

        return person;
    }

    /**
     * Resolves {@link PersonData} objects for all named contributors of given element, except publishers.
     * 
     * @param element
     *            {@link YElement} object to resolve.
     * @return list of {@link PersonData} objects representing the contributors
     */

    public static List<PersonData> resolveAllElementContributors(YElement element) {
        List<PersonData> people = new ArrayList<PersonData>();
        Map<String, FilteredString> affiliations = processAffiliations(element);

        for (YContributor contributor : element.getContributors()) {
            // Only contributors with at least one name are parsed, which keeps parseContributor
            // from working on nameless entries.
            if (!"publisher".equals(contributor.getRole()) && contributor.getOneName() != null) {
                people.add(parseContributor(contributor, element.getId(), affiliations));
            }
        }
        return people;
    }

    /**
     * Resolves {@link PersonData} objects for named contributors of given element having given role.
     * 
     * @param element
     *            {@link YElement} object to resolve.
     * @param type
     *            type of resolved contributors.
     * @return list of {@link PersonData} objects representing the contributors
     */
    public static List<PersonData> resolveElementContributors(YElement element, String type) {
        List<PersonData> people = new ArrayList<PersonData>();
        Map<String, FilteredString> affiliations = processAffiliations(element);

        for (YContributor contributor : element.getContributors()) {
            // The role comparison is case sensitive and type must not be null.
            if (type.equals(contributor.getRole()) && contributor.getOneName() != null) {
                people.add(parseContributor(contributor, element.getId(), affiliations));
            }
        }
        return people;
    }

    public static PersonData parseContributor(String personId, YElement element) {
        YContributor contributor = getContributor(element, personId);
        Map<String, FilteredString> affiliationsMap = processAffiliations(element);
        return PersonDataYModelTransformer.parseContributor(contributor, element.getId(), affiliationsMap);
    }

    public static YContributor getContributor(YElement element, String requestPersonId) {
        for (YContributor contributor : element.getContributors()) {
            // Matches ids built the same way as in parseContributor, so ids it produced can be
            // looked up again; the first match wins.
            String personId = BwmetaContributorUtils.buildContributorId(element.getId(), contributor);
            if (personId.equals(requestPersonId)) {
                return contributor;
            }
        }
        // No contributor with the requested id in the element is reported as not found rather than
        // as null.
        throw new NotFoundException(requestPersonId);
    }

}
