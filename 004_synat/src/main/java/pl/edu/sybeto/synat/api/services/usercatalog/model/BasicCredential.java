/*
 * A credential whose getSafeCopy returns the instance itself, so whoever receives the "copy"
 * shares and can change this same object.
 */
package pl.edu.sybeto.synat.api.services.usercatalog.model;

import pl.edu.sybeto.synat.api.services.usercatalog.credential.Credential;

/**
 * basic authentication credential - userCatalogId and password
 *
 *
 */
public class BasicCredential extends Credential {

    private static final long serialVersionUID = 5624939343136840553L;

    @Override
    public Credential getSafeCopy() {
        return this;
    }
}
