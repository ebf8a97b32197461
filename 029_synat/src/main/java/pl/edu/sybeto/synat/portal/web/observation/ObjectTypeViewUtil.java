/*
 * Maps an observed object's type and id to the portal path of its page.
 */
package pl.edu.sybeto.synat.portal.web.observation;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.logic.model.observation.ObservationObjectType;

public class ObjectTypeViewUtil {

    /**
     * Generate observation's object view path basing on type and id.
     */
    public static String getView(ObservationObjectType objectType, String objectId){
        // A null type throws NullPointerException here. JOURNAL with id 42 gives /resource/42, the
        // same path as PUBLICATION, and any unlisted type throws GeneralBusinessException.
        switch (objectType){
        case PUBLICATION:
            return "/resource/"+objectId;
        case COLLECTION:
            return "/collection/"+objectId;
        case JOURNAL:
            return "/resource/"+objectId;
        case USER:
            return "/userprofile/"+objectId;
        default:
            throw new GeneralBusinessException("Cannot determine view for observation object type '{}'", objectType.name());
        }
    }
}
