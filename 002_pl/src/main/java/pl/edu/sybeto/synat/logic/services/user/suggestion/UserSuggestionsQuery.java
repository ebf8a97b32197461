package pl.edu.sybeto.synat.logic.services.user.suggestion;

import java.util.Collection;
import java.util.Collections;

/**
 * What is known about a user who fills in the profile: the domains of the user's e-mail addresses
 * and the IP address the user comes from.
 */
public abstract class UserSuggestionsQuery {

    /**
     * Empty rather than null by default; a null set later is still accepted and means no domains.
     */
    private Collection<String> emailDomains = Collections.emptySet();

    /**
     * Null or blank skips the lookup by IP.
     */
    private String ip;

    public Collection<String> getEmailDomains() {
        return emailDomains;
    }

    public void setEmailDomains(Collection<String> emailDomains) {
        this.emailDomains = emailDomains;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
