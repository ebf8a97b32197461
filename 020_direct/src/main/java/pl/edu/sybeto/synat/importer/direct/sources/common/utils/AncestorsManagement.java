/*
 * Copies a bwmeta element's names, ids and dates into an ancestor by adding them to the
 * collections the ancestor returns, then sets the ancestor's identity to the element's id.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.utils;

import pl.edu.sybeto.model.bwmeta.y.YAncestor;
import pl.edu.sybeto.model.bwmeta.y.YElement;

/**
 * Generic conversion utility for ancestors
 * 
 *
 */
public class AncestorsManagement {
    
    public static void copyDataToAncestor(YElement ele, YAncestor anc) {
        anc.getNames().addAll(ele.getNames());
        anc.getIds().addAll(ele.getIds());
        anc.getDates().addAll(ele.getDates());
        anc.setIdentity(ele.getId());
    }
}
