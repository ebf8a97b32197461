/*
 * Reads the "userId" request parameter, loads that user's profile and adds the id, public surname,
 * name, institution and thumbnail path to the model. A blank id or a null profile adds nothing. A
 * UserNotFoundException is logged rather than rethrown, so the page still renders. Both services
 * come through @Required setters and must be set before append runs.
 */
package pl.edu.sybeto.synat.portal.web.ui.model;

import java.util.Locale;

import javax.servlet.ServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.ui.Model;
import org.springframework.web.bind.ServletRequestUtils;

import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserNotFoundException;
import pl.edu.sybeto.synat.logic.model.general.PersonData;
import pl.edu.sybeto.synat.logic.model.person.PersonPortalRole;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileUtils;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.services.thumbnail.ThumbnailService;

public class PortalUserDataModelPropertyAppender implements ModelPropertyAppender{

	
    protected static final Logger   LOGGER = LoggerFactory.getLogger(PortalUserDataModelPropertyAppender.class);

    private static final String USER_ID_PARAM = "userId";
    
    private UserBusinessService userBusinessService;
    
    private ThumbnailService thumbnailService;
    
	
	@Override
    public void append(Model model, Locale locale, ServletRequest request) {
        // An empty default turns a missing parameter into a blank string, which the blank check
        // below skips without calling the user service.
        String userId = ServletRequestUtils.getStringParameter(request, USER_ID_PARAM,StringUtils.EMPTY);
		
		try {
			if(StringUtils.isNotBlank(userId)){
				UserProfile userProfile = userBusinessService.getUserProfileById(userId);
				if(userProfile!=null){
					model.addAttribute("userId",userProfile.getId());
					model.addAttribute("surname",UserProfileUtils.getPublicSurnameValue(userProfile));
					model.addAttribute("name", userProfile.getName().getValue());
					model.addAttribute("institution", UserProfileUtils.getPublicValue(userProfile.getInstitution()));
					// This PersonData carries only the id and a portal role and exists solely to
					// ask the thumbnail service for a URL.
					PersonData data = new PersonData();
					data.setId(userProfile.getId());
					// An inactive profile is marked DELETED_USER, so the thumbnail is resolved for
					// a deleted user rather than a normal one.
					if(userProfile.isActive()){
						data.setPortalRole(PersonPortalRole.USER);
					}else{
						data.setPortalRole(PersonPortalRole.DELETED_USER);
					}
					model.addAttribute("thumbnailPath", thumbnailService.resolveThumbnailUrl(data));
				}
			}
		} catch (UserNotFoundException e) {
			// Logged at warn and swallowed, so the request continues, and any user attributes not
			// yet added are simply absent from the model.
			LOGGER.warn("user not found",e);
		}
		
	}
	
	
	@Required
	public void setUserBusinessService(UserBusinessService userBusinessService) {
		this.userBusinessService = userBusinessService;
	}
	
	@Required
	public void setThumbnailService(ThumbnailService thumbnailService) {
		this.thumbnailService = thumbnailService;
	}
}
