/*
 * Immutable pair of a BWMeta model object and a string bwmeta value, both fixed at construction.
 */
package pl.edu.sybeto.synat.content.coansys.importer;

import pl.edu.sybeto.model.bwmeta.y.YExportable;

public class YExportableWithBwmetaContainer {
    
    private YExportable yExportable;
    private String bwmeta;
    
    public YExportableWithBwmetaContainer(YExportable yExportable, String bwmeta) {
        this.yExportable = yExportable;
        this.bwmeta = bwmeta;
    }

    public YExportable getYExportable() {
        return yExportable;
    }

    public String getBwmeta() {
        return bwmeta;
    }
}
