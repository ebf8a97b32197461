/*
 * Treats an element id as a collection id: it fetches that collection and asks CollectionDataUtils
 * whether the given user owns it.
 */
package pl.edu.sybeto.synat.portal.web.user.utils;

import pl.edu.sybeto.synat.logic.model.general.utils.CollectionDataUtils;

/**
 * Implementation of UserResourceUtils for {@link CollectionData}.
 *
 */
public class UserCollectionUtilsImpl extends AbstractUserResourceUtils {

    @Override
    protected boolean isOwner(String currentUserId, String elementId) {
        return CollectionDataUtils.isCollectionOwner(collectionService.fetchCollection(elementId), currentUserId);
    }

}
