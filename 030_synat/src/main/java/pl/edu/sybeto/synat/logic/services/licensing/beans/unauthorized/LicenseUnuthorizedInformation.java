/*
 * Refusal detail with message id 2 and no extra data; the constructor only fixes that id.
 */
package pl.edu.sybeto.synat.logic.services.licensing.beans.unauthorized;

public class LicenseUnuthorizedInformation extends UnauthorizedInformation {

    private static final long serialVersionUID = -4398717107845819928L;

    private static final Integer LICENSE_NO_ACCESS_MESSAGE_ID = 2;

    public LicenseUnuthorizedInformation() {
        super(LICENSE_NO_ACCESS_MESSAGE_ID);
    }

}
