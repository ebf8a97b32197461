package pl.edu.sybeto.synat.logic.services.messaging.exceptions;

import pl.edu.sybeto.synat.application.exception.BusinessException;

/**
 * An external id (e.g. an issue id of the issue tracker) is already given to another mail message
 * in that domain.
 */
public class ExtIdInDomainAlreadyAssignedException extends BusinessException {

    private static final long serialVersionUID = -3377064377912937112L;

    public ExtIdInDomainAlreadyAssignedException() {
        super();
    }

    /**
     * The domain comes first here, while the message text shows the external id first.
     */
    public ExtIdInDomainAlreadyAssignedException(String domainName, String externalId) {
        super("External id {} is already assigned to a mail message in domain {}", externalId, domainName);
    }
}
