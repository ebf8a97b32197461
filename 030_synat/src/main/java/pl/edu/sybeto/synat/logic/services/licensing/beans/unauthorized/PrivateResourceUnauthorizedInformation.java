/*
 * Refusal detail with message id 1 and no extra data; the constructor only fixes that id.
 */
package pl.edu.sybeto.synat.logic.services.licensing.beans.unauthorized;

public class PrivateResourceUnauthorizedInformation extends UnauthorizedInformation {

    private static final long serialVersionUID = 4676698104586891382L;

    private static final Integer PRIVATE_RESOURCE_MESSAGE_ID = 1;

    public PrivateResourceUnauthorizedInformation() {
        super(PRIVATE_RESOURCE_MESSAGE_ID);
    }

}
