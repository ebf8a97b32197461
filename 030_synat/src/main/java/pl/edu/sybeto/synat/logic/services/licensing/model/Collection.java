/*
 * Licensing collection bean that adds a description, an English description and a boolean support
 * flag to the named bean base it extends.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model;

import pl.edu.sybeto.synat.logic.model.general.base.NamedBeanBase;

public class Collection extends NamedBeanBase<Collection> {

    private static final long serialVersionUID = 7460231475108991201L;

    private String description;
    
    private String descriptionEn;
    
    /**
     * A primitive boolean, so it reads false until set and, unlike the two description strings,
     * can never be null.
     */
    private boolean infonaSupported;
    
    public void setDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }
    
    public String getDescriptionEn() {
        return descriptionEn;
    }
    
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isInfonaSupported() {
        return infonaSupported;
    }

    public void setInfonaSupported(boolean infonaSupported) {
        this.infonaSupported = infonaSupported;
    }

}
