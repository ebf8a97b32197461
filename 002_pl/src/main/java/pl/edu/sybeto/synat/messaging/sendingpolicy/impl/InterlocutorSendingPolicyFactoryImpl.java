/*
 * Picks the sending policy for an interlocutor type from a map injected through
 * setSendingPolicies, throwing GeneralBusinessException when the map holds no policy for that
 * type.
 */
package pl.edu.sybeto.synat.messaging.sendingpolicy.impl;

import java.util.Map;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.messaging.model.InterlocutorType;
import pl.edu.sybeto.synat.mailmessage.InterlocutorSendingPolicy;
import pl.edu.sybeto.synat.messaging.sendingpolicy.InterlocutorSendingPolicyFactory;

/**
 * Sending policy factory implementation.
 * 
 */
public class InterlocutorSendingPolicyFactoryImpl implements InterlocutorSendingPolicyFactory {

    private Map<InterlocutorType, InterlocutorSendingPolicy> sendingPolicies;

    @Override
    public InterlocutorSendingPolicy getSendingPolicyForInterlocutorType(InterlocutorType interType) {
        // A type absent from the map and a type mapped to null are treated alike, both ending in
        // the exception below.
        InterlocutorSendingPolicy sendingPolicy = sendingPolicies.get(interType);
        if (sendingPolicy == null) {
            throw new GeneralBusinessException("Sending policy for interlocutor of type {} not found.", interType);
        }
        return sendingPolicy;
    }

    public void setSendingPolicies(Map<InterlocutorType, InterlocutorSendingPolicy> sendingPolicies) {
        this.sendingPolicies = sendingPolicies;
    }
}
