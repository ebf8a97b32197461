/*
 * Serializable holder that pairs a licensing Collection with a single Date named lastToDate. Both
 * fields start null and are read and written only through plain accessors, with no checks.
 */
package pl.edu.sybeto.synat.logic.services.licensing.beans;

import java.io.Serializable;
import java.util.Date;

import pl.edu.sybeto.synat.logic.services.licensing.model.Collection;

public class CollectionInfo implements Serializable {

    private static final long serialVersionUID = 5323627042068713640L;
    private Collection collection;
    private Date lastToDate;

    public void setLastToDate(Date lastToDate) {
        this.lastToDate = lastToDate;
    }

    public Date getLastToDate() {
        return lastToDate;
    }

    public Collection getCollection() {
        return collection;
    }

    public void setCollection(Collection collection) {
        this.collection = collection;
    }
}
