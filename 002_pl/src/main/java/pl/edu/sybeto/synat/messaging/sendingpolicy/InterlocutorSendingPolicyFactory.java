package pl.edu.sybeto.synat.messaging.sendingpolicy;

import pl.edu.sybeto.synat.mailmessage.InterlocutorSendingPolicy;
import pl.edu.sybeto.synat.messaging.model.InterlocutorType;

/**
 * Gives the sending policy that delivers mail messages to interlocutors of a type.
 */
public interface InterlocutorSendingPolicyFactory {

    /**
     * A wiring may map only some types, as the messaging test does with INTERNAL_USER alone.
     */
    InterlocutorSendingPolicy getSendingPolicyForInterlocutorType(InterlocutorType interType);
}
