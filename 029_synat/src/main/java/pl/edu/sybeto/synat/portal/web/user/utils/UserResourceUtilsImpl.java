/*
 * Decides ownership of a repository element from its metadata: the user owns it when listed among
 * its contributors.
 */
package pl.edu.sybeto.synat.portal.web.user.utils;

import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YElement;

/**
 * Implementation of UserResourceUtils on {@link YElement}.
 *
 */
public class UserResourceUtilsImpl extends AbstractUserResourceUtils {

    @Override
    protected boolean isOwner(String currentUserId, String yElementId) {
        YElement yElement = (YElement) repositoryFacade.fetchElementMetadata(yElementId).getContent();

        // Returns on the first contributor whose identity equals the user id; no contributors
        // means false.
        for (YContributor contributor : yElement.getContributors()) {
            if (StringUtils.equals(contributor.getIdentity(), currentUserId)) {
                return true;
            }
        }

        return false;
    }

}
