package pl.edu.sybeto.synat.logic.services.issue.mantis.model;

import biz.futureware.mantisconnect.CustomFieldValueForIssueData;
import biz.futureware.mantisconnect.IssueData;
import biz.futureware.mantisconnect.ObjectRef;

import org.dozer.DozerBeanMapper;
import org.dozer.Mapper;

import pl.edu.sybeto.synat.logic.services.issue.mantis.MantisIssueStorageConnector;

/**
 * Hides all Mantis specific subtleties and enriches {@link IssueData} fields if necessary.
 * 
 */
public class SynatIssueData extends IssueData {
    private static final long serialVersionUID = -6561023703391937170L;
    private static final Mapper MAPPER = new DozerBeanMapper();
    
    public SynatIssueData() {
	// Mapping a fresh IssueData onto this instance gives it the same starting field values as a
	// plain IssueData.
	MAPPER.map(new IssueData(), this);
    }
    
    public SynatIssueData (IssueData data) {
	MAPPER.map(data, this);
    }
    
    /**
     * Returns the value of the "Portal User ID" custom field, or null if it is not set.
     */
    public String getPortalUserId() {
	CustomFieldValueForIssueData[] customFileds = this.getCustom_fields();
	if (customFileds == null)
	    return null;
	for (CustomFieldValueForIssueData customField : customFileds) {
	    // Matches by field name, not id, and returns the first match. Every custom field needs a
	    // field reference with a name, or this throws NullPointerException.
	    if (customField.getField().getName().equals("Portal User ID"))
		return customField.getValue();
	}
	return null;
    }
    
    /**
     * Sets Portal user Id for this issue, replacing all custom fields.
     */
    public void setPortalUserId(String portalUserId) {
	CustomFieldValueForIssueData portalUserIdField = new CustomFieldValueForIssueData(
		new ObjectRef(MantisIssueStorageConnector.PORTAL_USER_ID_FIELD_ID, "Portal User ID"),
		portalUserId);
	// The new array holds only this field, so any other custom fields set earlier are dropped.
	CustomFieldValueForIssueData[] customFields = new CustomFieldValueForIssueData[] {portalUserIdField};
	this.setCustom_fields(customFields);
    }
}
