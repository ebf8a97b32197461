/*
 * Turns a people-index page into generic metadata search results. Each person becomes a
 * PersonalityMetadataSearchResult carrying the id, first name, role with matching display options,
 * institution data, counts and up to three resolved disciplines. The total hit count comes from
 * the index, and the items are only the current page. disciplineService must be injected before
 * use, and afterPropertiesSet checks this.
 */
package pl.edu.sybeto.synat.logic.model.search;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.index.people.model.PersonData;
import pl.edu.sybeto.synat.api.services.index.people.result.SearchPeopleResult;
import pl.edu.sybeto.synat.logic.model.general.DisciplineOfScience;
import pl.edu.sybeto.synat.logic.model.general.DisplayOptions;
import pl.edu.sybeto.synat.logic.model.person.PersonPortalRole;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineResolverUtil;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineService;

public class PersonalityBeingSearchResultTransformer implements PersonalitySearchResultTransformer, InitializingBean {

    protected Logger logger = LoggerFactory.getLogger(PersonalityBeingSearchResultTransformer.class);

    private DisciplineService disciplineService;
    
    /**
     * Upper bound on disciplines per person, passed to DisciplineResolverUtil.
     */
    private static final int MAX_DISCIPLINES_RESULTS = 3;
    
    

    @Override
    public MetadataSearchResults resourceTransform(SearchPeopleResult searchPeopleResult) {
        // The parameter is already typed SearchPeopleResult, so this test fails only for null,
        // which returns an empty result.
        if (!(searchPeopleResult instanceof SearchPeopleResult)) {
            logger.error("UnsupportedTransformation {}", searchPeopleResult);
            return new MetadataSearchResultsImpl();
        }

        SearchPeopleResult searchResults = searchPeopleResult;
       

        MetadataSearchResults metadataResults = new MetadataSearchResultsImpl();
        
        
        // Count is the index-wide total, while the loop adds only the items of this page.
        metadataResults.setCount(searchResults.getTotalCount());
        
        for (PersonData person : searchResults.getItemsOnPage()) {
            PersonalityMetadataSearchResult result = new PersonalityMetadataSearchResult();
            result.setId(new HighlightedString(person.getId()));
            // Only the first name is shown; each person needs at least one name, because get(0) on
            // an empty list throws.
            result.setName(new HighlightedString(person.getNames().get(0)));
            if (StringUtils.isNotEmpty(person.getRole())) {
                // valueOf needs the exact constant name and throws IllegalArgumentException
                // otherwise. An empty or null role leaves both role and display options unset.
                PersonPortalRole role = PersonPortalRole.valueOf(person.getRole());
                result.setRole(role);
                result.setDisplayOptions(resolveDisplayOptions(role));
            }
            result.setInstitution(person.getInstitution());
            result.setInstitutionRoles(person.getInstitutionRoles());
            result.setLocation(person.getLocation());
            result.setCollectionCount(person.getCollectionCount());
            result.setDocumentCount(person.getDocumentCount());
            if (CollectionUtils.isNotEmpty(person.getDisciplines())){
                // The disciplineService from the setter and the limit of 3 are handed to the
                // resolver.
                List<DisciplineOfScience> disciplines = DisciplineResolverUtil.resolveDisciplines(disciplineService, person.getDisciplines(),MAX_DISCIPLINES_RESULTS);
                result.setDisciplines(disciplines);
            }
            
            metadataResults.addResult(result);
        }
            
        
            
        return metadataResults;
    }

    /**
     * LOGGED_USER and USER both map to USER display, and PERSON maps to PERSON.
     */
    private DisplayOptions resolveDisplayOptions(PersonPortalRole role) {
        switch (role) {
        case LOGGED_USER:
            return DisplayOptions.USER;
        case USER:
            return DisplayOptions.USER;
        case PERSON:
            return DisplayOptions.PERSON;
        default:
            // fall back to user display
            return DisplayOptions.USER;
        }
    }

    public void setDisciplineService(DisciplineService disciplineService) {
        this.disciplineService = disciplineService;
    }

    /**
     * Spring calls this after the setters have run, so a missing disciplineService fails at
     * startup instead of at the first search.
     */
    @Override
    public void afterPropertiesSet() {
        Assert.notNull(disciplineService, "disciplineService required");
    }
    
    
}
