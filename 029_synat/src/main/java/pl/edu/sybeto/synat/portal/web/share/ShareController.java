/*
 * Handles POST requests that email a recommendation of a resource, collection, user profile,
 * author or contribution to the given address. Each handler loads the item named by the
 * "resourceId" parameter as brief element data, gathers its contributors (an empty list for the
 * person-like items) and picks an ElementType. It then hands all of this to sendShareMailBase.
 * That method validates the address, asks the mail sharing service to send, and writes a
 * plain-text status token as the response body. The services come through the @Required setters,
 * and the handlers use them without null checks.
 */
package pl.edu.sybeto.synat.portal.web.share;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.validator.routines.EmailValidator;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.api.neo4j.people.util.PersonFinder;
import pl.edu.sybeto.synat.logic.index.ElementType;
import pl.edu.sybeto.synat.logic.mail.notifications.EmailOnNotificationsBlackListException;
import pl.edu.sybeto.synat.logic.model.general.BriefDataFactory;
import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.general.PersonData;
import pl.edu.sybeto.synat.logic.model.user.UserProfileUtils;
import pl.edu.sybeto.synat.logic.model.utils.YModelUtils;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.services.collection.CollectionDetailService;
import pl.edu.sybeto.synat.portal.services.person.impl.PersonDataYModelTransformer;
import pl.edu.sybeto.synat.portal.services.person.impl.StorePersonDirectoryService;
import pl.edu.sybeto.synat.portal.services.person.impl.UserBussinesPersonDirectoryService;
import pl.edu.sybeto.synat.portal.services.share.MailSharingService;
import pl.edu.sybeto.synat.portal.web.resources.utils.ContributorUtilsImpl;

@Controller
public class ShareController {

    private MailSharingService       mailSharingService;

    private RepositoryFacade         repositoryFacade;

    private CollectionDetailService listCollectionsWithContentService;

    /**
     * Built here rather than injected, and it has no setter, so every instance uses its own
     * default factory.
     */
    private BriefDataFactory         briefDataFactory = new BriefDataFactory();
    
    private UserBussinesPersonDirectoryService bussinesPersonService;
    
    private PersonFinder beingFinder;
    
    private ContributorUtilsImpl contributorUtilsImpl;
    /**
     * These three tokens are the whole response body of every share request, so the client tells
     * the outcomes apart only by comparing against these exact strings.
     */
    private static final String INVALID_MAIL      = "MAIL_NOT_VALID";
    private static final String EMAIL_ON_BLACKLIST= "EMAIL_ON_BLACKLIST";
    private static final String SEND_SUCCESS      = "SUCCESS";

    /**
     * Name of the recipient-address parameter that all five handlers share.
     */
    private static final String  PARAM_EMAIL      = "email";

    @RequestMapping(value = "/share/resource", method = RequestMethod.POST)
    public void sendResourceShareMailHandler(@RequestParam(value = PARAM_EMAIL) String mail, @RequestParam(value = "resourceId") String resourceId,
            HttpServletResponse response) throws IOException {
        // The metadata content is used as a YElement both for the brief publication data and for
        // the contributor list, while the element type is resolved separately from the same
        // metadata.
        ElementMetadata elementMetadata = repositoryFacade.fetchElementMetadata(resourceId);
        BriefElementData element = briefDataFactory.createPublicationData((YElement)elementMetadata.getContent());
        List<PersonData>  contributors = contributorUtilsImpl.prepareContributorsWithoutThumbnail((YElement)elementMetadata.getContent());
        ElementType elementType = resolveElementType(elementMetadata);
        sendShareMailBase(response, mail, element,contributors, elementType);
    }

    @RequestMapping(value = "/share/collection", method = RequestMethod.POST)
    public void sendCollectionShareMailHandler(@RequestParam(value = PARAM_EMAIL) String mail, @RequestParam(value = "resourceId") String resourceId,
            HttpServletResponse response) throws IOException {
        CollectionData element = listCollectionsWithContentService.getCollection(resourceId);
        // For a collection, the listed contributors are the editors derived from the collection's
        // users.
        List<PersonData>  contributors = listCollectionsWithContentService.prepareEditorsWithoutThumbnail(element.getUsers());
        sendShareMailBase(response, mail, element,contributors, ElementType.COLLECTION);
    }

    @RequestMapping(value = "/share/userprofile", method = RequestMethod.POST)
    public void sendUserProfileShareMailHandler(@RequestParam(value = PARAM_EMAIL) String mail, @RequestParam(value = "resourceId") String resourceId,
            HttpServletResponse response) throws IOException {
        PersonData personData = bussinesPersonService.resolvePersonData(resourceId);
        // A user profile is shared without contributors, so an empty list is passed to keep the
        // mail call uniform.
        sendShareMailBase(response, mail, personData,new ArrayList<PersonData>(), ElementType.USER);
    }  

    @RequestMapping(value = "/share/author", method = RequestMethod.POST)
    public void sendAuthorShareMailHandler(@RequestParam(value = PARAM_EMAIL) String mail, @RequestParam(value = "resourceId") String resourceId,
            HttpServletResponse response) throws IOException {
        // Written with its full name because this graph-side PersonData clashes with the imported
        // portal PersonData. Its names are folded into one display name for the portal object
        // built on the next line.
        pl.edu.sybeto.synat.api.neo4j.people.model.PersonData person = beingFinder.fetchPersonData(resourceId);
        PersonData personData = new PersonData(resourceId, UserProfileUtils.prepareName(person.getNames()));
        sendShareMailBase(response, mail, personData, new ArrayList<PersonData>(), ElementType.AUTHOR);
    }  
    
    
    @RequestMapping(value = "/share/contribution", method = RequestMethod.POST)
    public void sendContributionShareMailHandler(@RequestParam(value = PARAM_EMAIL) String mail, @RequestParam(value = "resourceId") String contributionId,
            HttpServletResponse response) throws IOException {
        // The contribution id decodes into parts, and the second part is used as the id of the
        // document that holds the contribution.
        String documentId = PersonDataYModelTransformer.decodeID(contributionId)[1];
        YElement element = (YElement) repositoryFacade.fetchElementMetadata(documentId).getContent();
        
        // The contributor matching the contribution id is looked up inside the fetched element,
        // and its default value becomes the display name, while the contribution id itself stays
        // the person id.
        PersonData personData = new PersonData(contributionId, YModelUtils.getDefaultContributor(StorePersonDirectoryService.getContributor(element, contributionId)));
        sendShareMailBase(response, mail, personData, new ArrayList<PersonData>(), ElementType.CONTRIBUTOR);
    } 
    
  
    
    
    private void sendShareMailBase(HttpServletResponse response, String mail, BriefElementData element,List<PersonData>  contributors, ElementType type) throws IOException {
        // Status 200 is set for every outcome, including an invalid or blacklisted address, so the
        // outcome lives only in the body token.
        response.setContentType("text/plain");
        response.setStatus(HttpServletResponse.SC_OK);
        EmailValidator validator = EmailValidator.getInstance();
        try {
            // An address that fails validation never reaches the mail service and yields
            // MAIL_NOT_VALID.
            if (validator.isValid(mail)) {
                mailSharingService.sendRecommendationMail(mail, element,contributors, type);
                response.getWriter().print(SEND_SUCCESS);
            } else {
                response.getWriter().print(INVALID_MAIL);
            }
        } catch (EmailOnNotificationsBlackListException e) {
            response.getWriter().print(EMAIL_ON_BLACKLIST);
        }
        response.getWriter().close();
    }

    /**
     * Derives the type from the element's structures when the content is a YElement, and falls
     * back to ARTICLE for null or other content.
     */
    private ElementType resolveElementType(ElementMetadata elementMetadata) {
        if (elementMetadata.getContent() != null && elementMetadata.getContent() instanceof YElement) {
            YElement yElement = (YElement) elementMetadata.getContent();
            return ElementType.resolveTypeFromStructure(yElement.getStructures());
        }
        return ElementType.ARTICLE;
    }

    @Required
    public void setMailSharingService(MailSharingService mailSharingService) {
        this.mailSharingService = mailSharingService;
    }

    @Required
    public void setRepositoryFacade(RepositoryFacade repositoryFacade) {
        this.repositoryFacade = repositoryFacade;
    }

    @Required
    public void setListCollectionsWithContentService(CollectionDetailService listCollectionsWithContentService) {
        this.listCollectionsWithContentService = listCollectionsWithContentService;
    }
    
    @Required
    public void setBussinesPersonService(UserBussinesPersonDirectoryService bussinesPersonService) {
        this.bussinesPersonService = bussinesPersonService;
    }

    @Required
    public void setBeingFinder(PersonFinder beingFinder) {
        this.beingFinder = beingFinder;
    }
    
    @Required
    public void setContributorUtilsImpl(ContributorUtilsImpl contributorUtilsImpl) {
		this.contributorUtilsImpl = contributorUtilsImpl;
	}
}
