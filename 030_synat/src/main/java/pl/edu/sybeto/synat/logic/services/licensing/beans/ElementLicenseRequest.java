/*
 * Serializable input for an element license check that carries the element id, its date, its
 * licensing policy, its creator and a list of collection element identifiers. The single-value
 * fields start null and are filled through setters. The identifier list is created empty and has
 * no setter, so callers fill it by adding to the list returned from getIdentifiers.
 */
package pl.edu.sybeto.synat.logic.services.licensing.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.edu.sybeto.synat.logic.services.repository.constants.licensing.policy.LicensingPolicyType;

public class ElementLicenseRequest implements Serializable {

    private static final long serialVersionUID = -1031053113752606601L;
    private String elementId;
    /**
     * Created when the object is built and never reassigned, so getIdentifiers does not return
     * null.
     */
    private List<CollectionElementIdentifier> identifiers = new ArrayList<CollectionElementIdentifier>();
    private Date elementDate;
    private LicensingPolicyType licensingPolicy;
    /** The catalog id of the user who made the element (its tag createdByUser), null when not known. */
    private String creator;

    public List<CollectionElementIdentifier> getIdentifiers() {
        return identifiers;
    }

    public Date getElementDate() {
        return elementDate;
    }

    public void setElementDate(Date elementDate) {
        this.elementDate = elementDate;
    }

    public void setLicensingPolicy(LicensingPolicyType licensingPolicy) {
        this.licensingPolicy = licensingPolicy;
    }

    public LicensingPolicyType getLicensingPolicy() {
        return licensingPolicy;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public String getElementId() {
        return elementId;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

}
