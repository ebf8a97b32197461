/*
 * Handles GET requests for contributor pages. It first maps the contribution id to a person id
 * with the finder and redirects to that person's page, with the id URL-encoded. If that step
 * throws, it renders a publications search page for the contributor instead. The document id
 * decoded from the contribution id is used to fetch the repository element, which supplies the
 * contributor's full name as the search string and the title. All collaborators arrive through
 * required setters.
 */
package pl.edu.sybeto.synat.portal.web.person;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.util.URIUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.api.neo4j.people.util.PersonFinder;
import pl.edu.sybeto.synat.api.services.audit.Audited;
import pl.edu.sybeto.synat.logic.model.general.PersonData;
import pl.edu.sybeto.synat.logic.model.user.UserProfileUtils;
import pl.edu.sybeto.synat.logic.model.utils.YModelUtils;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.portal.services.person.impl.PersonDataYModelTransformer;
import pl.edu.sybeto.synat.portal.services.person.impl.StorePersonDirectoryService;
import pl.edu.sybeto.synat.portal.services.thumbnail.ThumbnailService;
import pl.edu.sybeto.synat.portal.web.constants.SearchViewConfiguration;
import pl.edu.sybeto.synat.portal.web.search.SearchHandlerResolver;

@Controller
public class ContributorController {
    protected final Logger logger = LoggerFactory.getLogger(ContributorController.class);
    
    private PersonFinder beingFinder;
    
    //OJBECTS INJECTED BY SPRING
    //-------------------------------------------------------------------------------------
    private RepositoryFacade repositoryFacade;
    
    private SearchHandlerResolver searchHandlerResolver;
    
    private ThumbnailService thumbnailService;
    
    /**
     * Escapes the person id with encodeWithinQuery so that characters reserved in a URI query are
     * not taken literally in the redirect target; it throws URIException if encoding fails.
     */
    private String prepareId(String id) throws URIException {
        String personId = getPersonId(id);
        return URIUtil.encodeWithinQuery(personId);
    }

    @Audited
    @RequestMapping(value= { "/contributor/{id:.+}", "/contributor/{id:.+}/", "/contributor/{id:.+}/tab/summary", "/contributor/{id:.+}/tab/publications" }, method = RequestMethod.GET)
    public String redirectToPersonTab(@PathVariable("id") String id, Model model, HttpServletRequest request, Locale locale) {
        // Any exception from the finder or the encoding falls through to the search page rather
        // than reaching the client.
        try {
            String personId = prepareId(id);
            return "redirect:/person/" + personId;
        } catch (Exception e) {
            // if the person is not identified, allows to do a kind search
            return redirectToContributorSearchResult(id, model, request, locale);
        }
    }

    /**
     * Runs inside the catch block, so any exception thrown here propagates out of the request
     * handler uncaught. The element is fetched once and shared by the search string and the
     * contributor lookup. Attributes added after buildModel replace any of the same name it may
     * have set, while "tabType" is added before it and so can be overwritten.
     */
    private String redirectToContributorSearchResult(String id, Model model, HttpServletRequest request, Locale locale) {
        YElement element = fetchYElementByContributionId(id);
        String searchParams = fetchSearchParams(element, id);
        model.addAttribute("tabType", "publications");
        searchHandlerResolver.buildModel(SearchViewConfiguration.AUTHOR_RESOURCE, searchParams, model, request, locale);
        model.addAttribute("resourceId", id);
        model.addAttribute("searchParamValue", searchParams);
        model.addAttribute("searchURL", "/contributor/" + id + "/tab/publications");
        model.addAttribute("mainTitle", YModelUtils.getDefaultContributor(fetchContributor(element, id)));
        // No person is known on this path, so the thumbnail is resolved for an empty PersonData.
        model.addAttribute("thumbnail", thumbnailService.resolveThumbnailUrl(new PersonData()));
        return "/contributorPublications";
    }

    private YElement fetchYElementByContributionId(String contributionId) {
        // The decoded contribution id is an array whose element at index 1 is used as the
        // repository document id; the content is cast to YElement.
        String documentId = PersonDataYModelTransformer.decodeID(contributionId)[1];
        return (YElement) repositoryFacade.fetchElementMetadata(documentId).getContent();
    }

    private String fetchSearchParams(YElement element, String contributionId) {
        PersonData person = PersonDataYModelTransformer.parseContributor(contributionId, element);
        // The search string is the full name built from the contributor parsed out of the element,
        // not the raw id.
        return UserProfileUtils.createFullName(person.getName(), person.getSurname());
    }

    private YContributor fetchContributor(YElement element, String contributionId) {
        return StorePersonDirectoryService.getContributor(element, contributionId);
    }

    private String getPersonId(String id) {
        return beingFinder.findByContribution(id);
    }

    @Required
    public void setBeingFinder(PersonFinder beingFinder) {
        this.beingFinder = beingFinder;
    }

    @Required
    public void setRepositoryFacade(RepositoryFacade repositoryFacade) {
        this.repositoryFacade = repositoryFacade;
    }

    @Required
    public void setThumbnailService(ThumbnailService thumbnailService) {
        this.thumbnailService = thumbnailService;
    }

    @Required
    public void setSearchHandlerResolver(SearchHandlerResolver searchHandlerResolver) {
        this.searchHandlerResolver = searchHandlerResolver;
    }
}
