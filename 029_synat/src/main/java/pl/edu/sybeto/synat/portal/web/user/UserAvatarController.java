/*
 * Serves an avatar image for the user id in the path, choosing among three sources in a fixed
 * order: a configured system avatar whose key equals the id, then the avatar the user service
 * returns for that id and the optional visibility parameter, then the configured default image.
 * Whichever stream is chosen is read fully into a byte array and returned with a JPEG content
 * type, and the three collaborators must be injected through the required setters before any
 * request is handled.
 */
package pl.edu.sybeto.synat.portal.web.user;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.api.services.profile.ProfilePart;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;

/**
 * This controller handles download of user avatars.
 * System avatars are served for configured ids; otherwise the user-defined avatar is fetched from user database,
 * falling back to a default avatar.
 *
 */
@Controller
public class UserAvatarController {

    protected Logger logger = LoggerFactory.getLogger(UserAvatarController.class);

    private UserBusinessService userBusinessService;

    private Resource defaultAvatar;

    /**
     * Keyed by the path id; a key match wins over any user lookup, so an id present here is never
     * passed to the user service.
     */
    private Map<String, Resource> systemAvatars;

    //==========================================================
    // CONSTRUCTORS
    //==========================================================
    public UserAvatarController() {
        super();
    }

    //==========================================================
    // METHODS
    //==========================================================

    @RequestMapping("/user/{id}/avatar.jpg")
    public ResponseEntity<byte[]> avatar(@PathVariable String id,
                                         @RequestParam(required = false) String visibility) throws IOException {

        InputStream avatarInputStream = null;
        if (systemAvatars.containsKey(id)) {
            avatarInputStream = systemAvatars.get(id).getInputStream();
            logger.debug("Got system avatar for {}!",id);

        } else {

            // attempt to fetch user-defined avatar
            ProfilePart avatarProfilePart = userBusinessService.getUserAvatar(id,visibility);

            // if user has defined an avatar
            if (avatarProfilePart != null) {
                // The profile part's content bytes are wrapped in memory so that every branch
                // yields an InputStream for the shared send step below.
                avatarInputStream = new ByteArrayInputStream(avatarProfilePart.getContent());
                logger.debug("Got user defined avatar!");
            } else {
                // otherwise return a default avatar
                avatarInputStream = defaultAvatar.getInputStream();
                logger.debug("Got default avatar or access to avatar is denied");
            }
        }
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.IMAGE_JPEG);
        logger.debug("Sending file to user, id: " + id);
        try {
            // The whole image is read into memory before the response is built, and the headers
            // set above mark it as JPEG for all three sources.
            return new ResponseEntity<byte[]>(IOUtils.toByteArray(avatarInputStream), headers, HttpStatus.CREATED);
        } finally {
            // Runs after the read even when it throws, so resource streams are closed on every
            // call; errors raised while closing are swallowed.
            IOUtils.closeQuietly(avatarInputStream);
        }
    }

    @Required
    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    public Resource getDefaultAvatar() {
        return defaultAvatar;
    }

    @Required
    public void setDefaultAvatar(Resource defaultAvatar) {
        this.defaultAvatar = defaultAvatar;
    }

    @Required
    public void setSystemAvatars(Map<String, Resource> systemAvatars) {
        this.systemAvatars = systemAvatars;
    }
}
