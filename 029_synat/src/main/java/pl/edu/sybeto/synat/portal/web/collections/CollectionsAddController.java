/*
 * Serves the form for creating a collection. A GET prepares a new CollectionData and remembers
 * where the user came from, and a POST validates it, stores it and redirects. The command object
 * and the page referer are session attributes, so the object built on GET is the one bound on POST
 * until SessionStatus.setComplete clears them. setUp runs before each handler to add the choice
 * lists the form needs.
 */
package pl.edu.sybeto.synat.portal.web.collections;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.ui.ModelMap;
import org.springframework.util.Assert;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Validator;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.bind.support.SessionStatus;

import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.portal.model.general.CollectionData;
import pl.edu.sybeto.synat.portal.model.user.UserProfile;
import pl.edu.sybeto.synat.portal.model.user.UserProfileTransformer;
import pl.edu.sybeto.synat.portal.services.CollectionService;
import pl.edu.sybeto.synat.portal.services.user.UserBusinessService;

@Controller
@SessionAttributes({ CollectionsAddController.COMMAND_OBJECT, "pageReferer" })
public class CollectionsAddController implements InitializingBean {

    protected Logger               logger                 = LoggerFactory.getLogger(CollectionsAddController.class);

    protected static final String COMMAND_OBJECT        = "command_object";
    // Sentinel stored as pageReferer when the Referer header is absent or not local. POST then
    // redirects to the new collection instead.
    protected static final String NULL_PAGE_REFERER = "void";

    private NotificationService    notificationService;
    private CollectionService      collectionService;
    private UserBusinessService    userBusinessService;
    private Validator              validator;

    @ModelAttribute
    public void setUp(ModelMap model) {
        logger.info("Setup model with data");

        // Parent collections are offered only when a current user profile exists. The visibility
        // list is added in every case.
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        if (userProfile != null) {
            model.addAttribute("avalibleParentCollections", getCollectionList(collectionService.getCollections(userProfile.getId())));
        }
        List<String> visibilities = new LinkedList<String>();
        CollectionUtils.addAll(visibilities, new String[] { "public", "private", "group" });
        model.addAttribute("avalibleCollectionVisibilities", visibilities);
    }

    // Keeps only entries that have content and wraps each content, cast to YElement, in a
    // CollectionData. An empty input gives an empty list.
    private List<CollectionData> getCollectionList(List<ElementMetadata> metadatas) {
        List<CollectionData> result = new ArrayList<CollectionData>();
        for (ElementMetadata metadata : metadatas) {
            if (metadata.getContent() != null) {
                result.add(new CollectionData((YElement) metadata.getContent()));
            }
        }
        return result;
    }

    @RequestMapping(value = "/collection/add", method = RequestMethod.GET)
    public String addNewCollectionGet(Model model, HttpServletRequest request) {

        String referer = request.getHeader("Referer");
        // Only a local referer is kept, because it later becomes the redirect target after a
        // successful POST.
        if (StringUtils.isNotEmpty(referer) && isLocalReferer(referer, request)) {
            model.addAttribute("pageReferer", referer);
        } else {
            model.addAttribute("pageReferer", NULL_PAGE_REFERER);
        }

        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        CollectionData collection = new CollectionData();
        collection.addUser(UserProfileTransformer.transformUserProfieToYContributor(userProfile, "author"));
        collection.setThumbnailUrl("/resources/portal/images/2.png");

        model.addAttribute(COMMAND_OBJECT, collection);
        return "/addCollection";
    }

    // Accepts a relative path that starts with "/" and has no scheme or authority, such as
    // "/search". Also accepts an http or https URL whose host matches the request's server name,
    // ignoring case. A scheme-relative form with two leading slashes is rejected because it has a
    // host but no scheme, and unparseable input is rejected too.
    private boolean isLocalReferer(String referer, HttpServletRequest request) {
        try {
            URI uri = new URI(referer);
            String host = uri.getHost();
            if (host == null) {
                return uri.getScheme() == null && uri.getRawAuthority() == null && referer.startsWith("/");
            }
            String scheme = uri.getScheme();
            return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                    && host.equalsIgnoreCase(request.getServerName());
        } catch (URISyntaxException e) {
            return false;
        }
    }

    @RequestMapping(value = "/collection/add", method = RequestMethod.POST)
    public String addNewCollectionPost(@ModelAttribute(COMMAND_OBJECT) CollectionData collection,
            BindingResult result, SessionStatus status, @ModelAttribute("pageReferer") String referer) {
        // On validation errors the form view is returned without clearing the session, so the
        // bound object and the referer survive for the next attempt.
        validator.validate(collection, result);
        if (result.hasErrors()) {
            logger.warn("Form has Errors");
            return "/addCollection";
        }

        collectionService.addCollection(collection, userBusinessService.getCurrentUserProfile().getId());

        // Clears the session attributes only after the save has returned. The notification is
        // published before the redirect.
        status.setComplete();
        notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.collection.publish.succesfull", new Object[0]);
        if (!referer.equals(NULL_PAGE_REFERER)) {
            return "redirect:" + referer;
        } else {
            // Without a stored referer, this goes to the collection's own page, built from the id
            // the object holds after addCollection.
            return "redirect:/collection/" + collection.getId();
        }
    }

    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }

    public void setCollectionService(CollectionService collectionService) {
        this.collectionService = collectionService;
    }

    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    public void setValidator(Validator validator) {
        this.validator = validator;
    }

    @Override
    public void afterPropertiesSet() {
        Assert.notNull(userBusinessService, "userBusinessService required");
        Assert.notNull(collectionService, "collectionService required");
        Assert.notNull(notificationService, "notificationService required");
        Assert.notNull(validator, "validator required");
    }

}
