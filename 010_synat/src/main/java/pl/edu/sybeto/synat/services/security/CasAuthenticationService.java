/*
 * Authenticates against a CAS server in two ways, and both end in validate. login posts the user's
 * credentials to get a ticket-granting ticket, trades that for a service ticket, and then
 * validates the service ticket. validate checks a ticket with the CAS 2.0 validator, turns the
 * userRoles attribute into Spring authorities and service roles, and builds a token that expires
 * at the assertion's end date or half an hour later. casServerUrlPrefix must be set before either
 * call; service defaults to synat-services.
 */
package pl.edu.sybeto.synat.services.security;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jasig.cas.client.validation.Assertion;
import org.jasig.cas.client.validation.Cas20ServiceTicketValidator;
import org.jasig.cas.client.validation.TicketValidationException;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.User;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

import pl.edu.sybeto.synat.api.services.security.ServiceUserAuthenticationToken;
import pl.edu.sybeto.synat.api.services.security.ServiceUserTicket;
import pl.edu.sybeto.synat.api.services.security.exception.ServiceSecurityException;
import pl.edu.sybeto.synat.api.services.security.user.ServiceUser;
import pl.edu.sybeto.synat.api.services.security.user.ServiceUserRole;

/**
 * {@link AuthenticationService} on a CAS server: logs on by the CAS REST protocol (a ticket-granting
 * ticket from {@code v1/tickets}, then a service ticket for {@link #setService service}) and validates
 * service tickets by {@code serviceValidate}; the user's service roles come from the assertion's
 * attribute {@code userRoles} ("serviceId#role, ...").
 */
public class CasAuthenticationService implements AuthenticationService {

    /**
     * 1800 s times 1000 gives 1,800,000 ms, which is 30 minutes; it is used only when the
     * assertion carries no valid-until date.
     */
    private static final long VALIDATION_TIME_IN_MILLIS = 1800 * 1000L;

    /**
     * One template, created once, serves both requests of every login.
     */
    private final RestTemplate restTemplate = new RestTemplate();

    private final ServiceUserRolesConverter rolesConverter = new ServiceUserRolesConverter();

    private String casServerUrlPrefix;

    private String service = "synat-services";

    @Override
    public ServiceUserAuthenticationToken login(String username, String password) throws ServiceSecurityException {
        try {
            // A MultiValueMap body makes RestTemplate post a URL-encoded form, which is the form
            // the CAS v1 tickets endpoint reads.
            MultiValueMap<String, String> credentials = new LinkedMultiValueMap<String, String>();
            credentials.add("username", username);
            credentials.add("password", password);
            ResponseEntity<String> tgtResponse = restTemplate.postForEntity(casServerUrlPrefix + "/v1/tickets", credentials, String.class);
            URI location = tgtResponse.getHeaders().getLocation();
            // The TGT id is the last path segment of the Location header, so
            // .../v1/tickets/TGT-1-abc gives TGT-1-abc; with no Location header, the trimmed
            // response body is used instead.
            String tgt = location != null ? location.getPath().substring(location.getPath().lastIndexOf('/') + 1) : tgtResponse.getBody().trim();
            MultiValueMap<String, String> serviceForm = new LinkedMultiValueMap<String, String>();
            serviceForm.add("service", service);
            // The service ticket comes back as a plain-text body; trim drops any surrounding
            // whitespace, such as a trailing newline, before the ticket is validated.
            String serviceTicket = restTemplate.postForObject(casServerUrlPrefix + "/v1/tickets/" + tgt, serviceForm, String.class).trim();
            // Going through validate gives a login token the same roles and expiry as a token
            // built from a ticket presented directly.
            return validate(serviceTicket);
        } catch (RestClientException e) {
            // Wraps any HTTP client failure of either request, such as rejected credentials or an
            // unreachable server, in a ServiceSecurityException that names the user.
            throw new ServiceSecurityException("User '{}' cannot log on: {}", username, e.getMessage());
        }
    }

    @Override
    public ServiceUserAuthenticationToken validate(String ticketId) throws ServiceSecurityException {
        Assertion assertion;
        try {
            // A new validator is built on each call and bound to the prefix; the service passed
            // must match the one the ticket was issued for, or validation fails.
            assertion = new Cas20ServiceTicketValidator(casServerUrlPrefix).validate(ticketId, service);
        } catch (TicketValidationException e) {
            throw new ServiceSecurityException("Ticket '{}' is not valid: {}", ticketId, e.getMessage());
        }
        List<GrantedAuthority> authorities = new ArrayList<GrantedAuthority>();
        Object roles = assertion.getPrincipal().getAttributes().get("userRoles");
        // The attribute may be a collection, a single value or absent. For example, [a#r, b#s]
        // gives two authorities, a#r on its own gives one, and null gives none.
        for (Object role : roles instanceof Collection ? (Collection<?>) roles : roles == null ? new ArrayList<Object>() : Collections.singleton(roles)) {
            authorities.add(new SimpleGrantedAuthority(String.valueOf(role)));
        }
        // The Spring User is built with an empty password; only the name and the authorities come
        // from the assertion.
        ServiceUser serviceUser = new ServiceUser(new User(assertion.getPrincipal().getName(), "", authorities));
        Set<ServiceUserRole> userRoles = new HashSet<ServiceUserRole>();
        for (GrantedAuthority authority : authorities) {
            // Each authority may convert to several roles, and the set drops roles that appear
            // under more than one authority.
            userRoles.addAll(rolesConverter.convert(authority));
        }
        serviceUser.setRoles(userRoles);
        ServiceUserTicket ticket = new ServiceUserTicket();
        ticket.setTicketValue(ticketId);
        // The assertion's own end date wins; without one, a ticket validated at t ms expires at t
        // + 1,800,000.
        ticket.setExpirationTime(assertion.getValidUntilDate() != null ? assertion.getValidUntilDate().getTime()
                : System.currentTimeMillis() + VALIDATION_TIME_IN_MILLIS);
        return new ServiceUserAuthenticationToken(serviceUser, ticket);
    }

    /** The CAS server URL prefix, e.g. http://localhost:7802/cas */
    public void setCasServerUrlPrefix(String casServerUrlPrefix) {
        this.casServerUrlPrefix = casServerUrlPrefix;
    }

    /** The service that the tickets are granted for. */
    public void setService(String service) {
        // Replaces the default synat-services. It is used both when login asks for a service
        // ticket and when validate checks one, so the two must agree.
        this.service = service;
    }
}
