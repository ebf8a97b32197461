package pl.edu.sybeto.synat.portal.web.resources.utils;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.logic.model.general.BriefUserData;
import pl.edu.sybeto.synat.logic.model.general.PersonData;
import pl.edu.sybeto.synat.logic.model.person.PersonPortalRole;
import pl.edu.sybeto.synat.logic.model.user.RoleInResource;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.content.ContentEditor;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.model.general.ElementWithThumbnail;
import pl.edu.sybeto.synat.portal.services.person.impl.PersonDataYModelTransformer;
import pl.edu.sybeto.synat.portal.services.thumbnail.ThumbnailService;

/**
 * The people of an element as its pages show them: its contributors (the logged user among them
 * marked as such), the user who created it and its OCR editors.
 */
public class ContributorUtilsImpl {

    private UserBusinessService userBusinessService;

    private ThumbnailService thumbnailService;

    private ContentEditor contentEditor;

    public List<ElementWithThumbnail<PersonData>> prepareContributors(YElement yElement) {
        // Contributors of every role.
        return thumbnailService.enrichWithThumbnailUrl(prepareContributorsWithoutThumbnail(yElement));
    }

    /**
     * @param role contributor role of the bwmeta model ("author", "editor", ...)
     */
    public List<ElementWithThumbnail<PersonData>> prepareContributors(YElement yElement, String role) {
        // Only contributors in the given role.
        return thumbnailService.enrichWithThumbnailUrl(markLoggedUser(PersonDataYModelTransformer.resolveElementContributors(yElement, role)));
    }

    public List<PersonData> prepareContributorsWithoutThumbnail(YElement yElement) {
        return markLoggedUser(PersonDataYModelTransformer.resolveAllElementContributors(yElement));
    }

    /**
     * @return the user who created the element; its data is empty when the element has no creator
     */
    public ElementWithThumbnail<PersonData> prepareCreator(YElement yElement) {
        List<PersonData> creators = users(contentEditor.findUsersWithRole(yElement.getId(), RoleInResource.CREATOR));
        // With several creators only the first is shown. With none, an empty person still gets a
        // thumbnail.
        return thumbnailService.enrichWithThumbnailUrl(creators.isEmpty() ? new PersonData() : creators.get(0));
    }

    public List<ElementWithThumbnail<PersonData>> prepareOcrEditors(YElement yElement) {
        return thumbnailService.enrichWithThumbnailUrl(users(contentEditor.findUsersWithRole(yElement.getId(), RoleInResource.EDITOR_OCR)));
    }

    private List<PersonData> users(List<String> userIds) {
        List<PersonData> persons = new ArrayList<PersonData>();
        for (String userId : userIds) {
            // Ids without brief user data are skipped, so the list may be shorter than the ids.
            BriefUserData user = userBusinessService.getBriefUserData(userId);
            if (user != null) {
                PersonData person = new PersonData(userId, user.getFirstName(), user.getSurname());
                // The USER role lets markLoggedUser recognise these persons.
                person.setPortalRole(PersonPortalRole.USER);
                persons.add(person);
            }
        }
        return markLoggedUser(persons);
    }

    /**
     * Only persons with the USER role are compared by id; others are never marked. For an
     * anonymous visitor nothing changes. The persons are changed in place and the same list is
     * returned.
     */
    private List<PersonData> markLoggedUser(List<PersonData> persons) {
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        if (userProfile != null) {
            for (PersonData person : persons) {
                if (person.getPortalRole() == PersonPortalRole.USER && userProfile.getId().equals(person.getId())) {
                    person.setPortalRole(PersonPortalRole.LOGGED_USER);
                }
            }
        }
        return persons;
    }

    @Required
    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    @Required
    public void setThumbnailService(ThumbnailService thumbnailService) {
        this.thumbnailService = thumbnailService;
    }

    @Required
    public void setContentEditor(ContentEditor contentEditor) {
        this.contentEditor = contentEditor;
    }
}
