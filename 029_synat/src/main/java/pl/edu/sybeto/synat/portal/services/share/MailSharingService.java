/*
 * Declares the operation that mails a recommendation of one element, with its element type, from a
 * sender's address to a list of recipients; @Audited tags it with a service id, event type and
 * String parameter type.
 */
package pl.edu.sybeto.synat.portal.services.share;

import java.util.List;

import pl.edu.sybeto.synat.api.services.audit.Audited;
import pl.edu.sybeto.synat.logic.index.ElementType;
import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.general.PersonData;

public interface MailSharingService {

    @Audited(serviceId = "mailSharingService", eventType = "sendRecommendationMail", methodParameterTypes = {String.class})
    void sendRecommendationMail(String sendersEmailAddress, BriefElementData element, List<PersonData> recipients, ElementType elementType);

}
