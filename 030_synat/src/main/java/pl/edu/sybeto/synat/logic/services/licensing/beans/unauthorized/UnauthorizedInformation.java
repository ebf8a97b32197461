/*
 * Serializable base for refusal details. Each subclass passes its own fixed message id to the
 * constructor, and the field is final, so the id cannot change after construction.
 */
package pl.edu.sybeto.synat.logic.services.licensing.beans.unauthorized;

import java.io.Serializable;

public abstract class UnauthorizedInformation implements Serializable {

    private static final long serialVersionUID = 7313677863325975242L;
    private final Integer messageId;

    public UnauthorizedInformation(Integer messageId) {
        this.messageId = messageId;
    }

    public Integer getMessageId() {
        return messageId;
    }
}
