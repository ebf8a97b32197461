/*
 * Serializable result of an element license check that keeps the request it answers, an
 * availability value and optional details on why access was refused.
 */
package pl.edu.sybeto.synat.logic.services.licensing.beans;

import java.io.Serializable;

import pl.edu.sybeto.synat.logic.model.search.ContentAvaiability;
import pl.edu.sybeto.synat.logic.services.licensing.beans.unauthorized.UnauthorizedInformation;

public class ElementLicenseResponse implements Serializable {

    private static final long serialVersionUID = -5567491376593226107L;
    /**
     * Defaults to FORBIDDEN, so a response whose availability is never set denies access.
     */
    private ContentAvaiability availability = ContentAvaiability.FORBIDDEN;
    /**
     * Final and fixed by the constructor; a null request is stored as given.
     */
    private final ElementLicenseRequest request;
    private UnauthorizedInformation information;

    public ElementLicenseResponse(ElementLicenseRequest request) {
        this.request = request;
    }

    public void setAvailability(ContentAvaiability availability) {
        this.availability = availability;
    }

    public ContentAvaiability getAvailability() {
        return availability;
    }

    public void setInformation(UnauthorizedInformation information) {
        this.information = information;
    }

    public UnauthorizedInformation getInformation() {
        return information;
    }

    public ElementLicenseRequest getRequest() {
        return request;
    }

}
