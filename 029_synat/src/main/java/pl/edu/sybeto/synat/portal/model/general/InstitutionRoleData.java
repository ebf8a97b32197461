/*
 * Dictionary entry for an institution role: only an id and a name.
 */
package pl.edu.sybeto.synat.portal.model.general;

public class InstitutionRoleData extends BriefDictionaryData {

    public InstitutionRoleData(String id, String name) {
        super(id, name);	
    }	
	

}
