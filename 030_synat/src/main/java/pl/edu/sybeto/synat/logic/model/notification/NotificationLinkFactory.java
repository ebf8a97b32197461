/*
 * Builds a notification link from brief element data, choosing the link type by the data's runtime
 * class.
 */
package pl.edu.sybeto.synat.logic.model.notification;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.general.PublicationData;

/**
 * Factory for {@link NotificationLink}
 * 
 * 
 */
public class NotificationLinkFactory {

    protected NotificationLinkFactory() {
    }

    /**
     * Collection data gives a COLLECTION link and publication data a RESOURCE link, each with the
     * element's id and name. Any other subtype throws GeneralBusinessException, and null input
     * throws NullPointerException on getClass.
     */
    public static NotificationLink createFromBriefData(BriefElementData briefData) {
        if (briefData instanceof CollectionData) {
            return new NotificationLink(briefData.getId(), briefData.getName(), NotificationLinkType.COLLECTION);
        } else if (briefData instanceof PublicationData) {
            return new NotificationLink(briefData.getId(), briefData.getName(), NotificationLinkType.RESOURCE);
        }
        throw new GeneralBusinessException("Not supported type {}", briefData.getClass());
    }

}
