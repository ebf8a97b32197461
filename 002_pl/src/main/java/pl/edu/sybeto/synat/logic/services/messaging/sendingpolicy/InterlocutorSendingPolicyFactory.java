package pl.edu.sybeto.synat.logic.services.messaging.sendingpolicy;

import pl.edu.sybeto.synat.logic.services.messaging.model.InterlocutorType;

/**
 * Gives the sending policy that delivers mail messages of interlocutors of a type.
 */
public interface InterlocutorSendingPolicyFactory {

    /**
     * Returns the single policy that delivers mail for every interlocutor of this type.
     */
    InterlocutorSendingPolicy getSendingPolicyForInterlocutorType(InterlocutorType interType);
}
