/*
 * Holds one document of an authorship suggestion, with its name and the contributors listed for
 * it.
 */
package pl.edu.sybeto.synat.portal.web.user.authorship;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A document of an authorship suggestion: its name and contributors.
 */
public class Document implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    /**
     * Starts as an empty list, so a new document gives an empty list rather than null unless the
     * setter is passed null. The getter returns this same list, not a copy.
     */
    private List<Contribution> contributions = new ArrayList<Contribution>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Contribution> getContributions() {
        return contributions;
    }

    public void setContributions(List<Contribution> contributions) {
        this.contributions = contributions;
    }
}
