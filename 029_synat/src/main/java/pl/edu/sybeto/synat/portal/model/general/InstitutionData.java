/*
 * Institution summary: id, name and thumbnail URL, all handed to the base class.
 */
package pl.edu.sybeto.synat.portal.model.general;

/**
 * Institution model class.
 * 
 */
public class InstitutionData extends BriefElementData {

    public InstitutionData(String id, String name, String thumbnailUrl) {
        super(id, name, thumbnailUrl);	
    }	
	

}
