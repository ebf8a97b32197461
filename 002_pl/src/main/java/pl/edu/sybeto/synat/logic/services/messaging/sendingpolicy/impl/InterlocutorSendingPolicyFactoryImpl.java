/*
 * Resolves which sending policy handles an interlocutor type by looking it up in a map that must
 * be injected through setSendingPolicies before the first lookup.
 */
package pl.edu.sybeto.synat.logic.services.messaging.sendingpolicy.impl;

import java.util.Map;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.logic.services.messaging.model.InterlocutorType;
import pl.edu.sybeto.synat.logic.services.messaging.sendingpolicy.InterlocutorSendingPolicy;
import pl.edu.sybeto.synat.logic.services.messaging.sendingpolicy.InterlocutorSendingPolicyFactory;

public class InterlocutorSendingPolicyFactoryImpl implements InterlocutorSendingPolicyFactory {
    
    private Map<InterlocutorType, InterlocutorSendingPolicy> sendingPolicies;
    
    @Override
    public InterlocutorSendingPolicy getSendingPolicyForInterlocutorType(InterlocutorType interType) {
        // A type with no entry, or one mapped to null, yields null here and is reported as a
        // GeneralBusinessException naming the type instead of being returned.
        InterlocutorSendingPolicy sendingPolicy = sendingPolicies.get(interType);
        if (sendingPolicy == null) {
            throw new GeneralBusinessException("Sending policy for interlocutor of type {} not found.", interType);
        } else {
            return sendingPolicy;
        }
    }

    public void setSendingPolicies(Map<InterlocutorType, InterlocutorSendingPolicy> sendingPolicies) {
        this.sendingPolicies = sendingPolicies;
    }
}
