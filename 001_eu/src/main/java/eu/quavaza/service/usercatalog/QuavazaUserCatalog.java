package eu.quavaza.service.usercatalog;

import pl.edu.sybeto.yadda.service2.user.UserCatalog;

/**
 * The user catalog of Quavaza.
 */
public interface QuavazaUserCatalog extends UserCatalog {
}
