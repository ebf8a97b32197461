package pl.edu.sybeto.synat.api.services.usercatalog.token;

import java.io.Serializable;

/**
 * Common ancestor for all security tokens
 *
 *
 */
public abstract class SecurityToken implements Serializable {

    /**
     * Subclasses inherit this from Serializable, so every token can be serialized.
     */
    private static final long serialVersionUID = 2085423813221326188L;
    /**
     * Domain in which this token is present
     */
    protected String domain;

    public String getDomain() {
        return domain;
    }

    /**
     * Tokens are resolved within this domain.
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }
}
