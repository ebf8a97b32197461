/*
 * Builds a ServiceUserAuthenticationToken from a CAS authentication token. The CAS credentials
 * become the ticket value and the assertion's dates give the expiration. The principal's
 * authorities are turned into ServiceUserRole sets by the injected roles converter. For the
 * expiration, validUntilDate is used first; otherwise validFromDate plus defaulValidationTime;
 * otherwise the current time plus defaulValidationTime.
 */
package pl.edu.sybeto.synat.services.security;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.jasig.cas.client.validation.Assertion;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.convert.converter.Converter;
import org.springframework.security.cas.authentication.CasAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.security.ServiceSecurityContextManager;
import pl.edu.sybeto.synat.api.services.security.ServiceUserAuthenticationToken;
import pl.edu.sybeto.synat.api.services.security.ServiceUserTicket;
import pl.edu.sybeto.synat.api.services.security.user.ServiceUser;
import pl.edu.sybeto.synat.api.services.security.user.ServiceUserRole;

/**
 * Convert the CAS user token into user token used in service based application servers.
 * The converter also computes ticket expiration time based on the converted assertion
 * either from validUntilDate or if not from validFrom date or if not from actual system time.
 */
public class ServiceUserTokenConverter implements Converter<CasAuthenticationToken, ServiceUserAuthenticationToken>, InitializingBean {
	
    /** default of time for validation of credentials in seconds **/
    private static final long DEFAULT_VALIDATION_TIME_IN_SECONDS = 1800; 
	
    /**
     * The value is in seconds and defaults to 1800 (30 minutes); convert multiplies it by 1000
     * when it derives an expiration.
     */
    private long defaulValidationTime = DEFAULT_VALIDATION_TIME_IN_SECONDS;
	
    /**
     * This converter is applied once per granted authority; when it is a
     * ServiceUserRolesConverter, a malformed authority makes it throw ServiceSecurityException.
     */
    private Converter<GrantedAuthority, Set<ServiceUserRole>> serviceUserRolesConverter;
	
    private ServiceSecurityContextManager serviceSecurityContextManager;
	
    @Override
    public void afterPropertiesSet() throws Exception {
        // convertRoles calls the roles converter without re-checking it, so this check must pass
        // before convert is used.
        Assert.notNull(serviceUserRolesConverter, "serviceUserRolesConverter required");
        Assert.notNull(serviceSecurityContextManager, "serviceSecurityContextManager required");
        Assert.notNull(defaulValidationTime, "defaulValidationTime required");
    }
	
    @Override
    public ServiceUserAuthenticationToken convert(CasAuthenticationToken casToken) {
        Assertion assertion = casToken.getAssertion();
				
        // Example with the default 1800 s and only validFromDate set to 1,000,000 ms: the
        // expiration is 1,000,000 + 1,800,000 = 2,800,000 ms.
        long expirationTime = 0;
        Date validUntilDate = assertion.getValidUntilDate();
        // An explicit end of validity is used as it is, with no default duration added.
        if (validUntilDate != null) {
            expirationTime = assertion.getValidUntilDate().getTime();
        } else {
            Date validFromDate = assertion.getValidFromDate();
            if (validFromDate != null) {
                expirationTime = validFromDate.getTime() + defaulValidationTime * 1000;
            } else {
                // When the assertion carries no dates, validity is counted from the moment of
                // conversion.
                expirationTime = System.currentTimeMillis() + defaulValidationTime * 1000;
            }
        }

        // conversion from assertion to ticket
        ServiceUserTicket serviceUserTicket = new ServiceUserTicket();
        // The cast requires the CAS credentials to be a String; any other type makes convert fail
        // with ClassCastException.
        serviceUserTicket.setTicketValue((String)casToken.getCredentials());
        // ServiceSecurityContextManagerImpl.hasToRelogin compares this epoch-millisecond value
        // with the current time.
        serviceUserTicket.setExpirationTime(expirationTime);
		
        // conversion from user details to service user
        UserDetails userDetails = (UserDetails)casToken.getPrincipal();
        // The principal must be a UserDetails for the cast above to succeed. Its authorities may
        // be null, which convertRoles treats as no roles.
        Collection<? extends GrantedAuthority> authorities = userDetails.getAuthorities();
			
        ServiceUser serviceUser = new ServiceUser(userDetails);
        Set<ServiceUserRole> userRoles = convertRoles(authorities);
        serviceUser.setRoles(userRoles);
			
        // final conversion to service user authentication token
        ServiceUserAuthenticationToken token = new ServiceUserAuthenticationToken(serviceUser, serviceUserTicket);
        return token;
    }
	
    /**
     * Returns a new, empty set for null or empty authorities. Otherwise it returns the union of
     * every authority's roles, so a single authority reading "a#x, b#y" adds two entries.
     */
    private Set<ServiceUserRole> convertRoles(Collection<? extends GrantedAuthority> authorities) {
        Set<ServiceUserRole> roles = new HashSet<ServiceUserRole>();
		
        if (authorities == null) {
            return roles;
        }
		
        for (GrantedAuthority grantedAuthority : authorities) {
            // An exception from the roles converter aborts the whole conversion, so no partial
            // role set is returned.
            roles.addAll(serviceUserRolesConverter.convert(grantedAuthority));
        }
		
        return roles;
    }
	
	
	
    public void setServiceUserRolesConverter(Converter<GrantedAuthority, Set<ServiceUserRole>> serviceUserRolesConverter) {
        this.serviceUserRolesConverter = serviceUserRolesConverter;
    }
	
    public void setServiceSecurityContextManager(
			ServiceSecurityContextManager serviceSecurityContextManager) {
        this.serviceSecurityContextManager = serviceSecurityContextManager;
    }
	
    /**
     * The value is in seconds; for example, 600 makes an assertion without validUntilDate expire
     * 600,000 ms after validFromDate, or after conversion when that date is also missing.
     */
    public void setDefaulValidationTime(long defaulValidationTime) {
        this.defaulValidationTime = defaulValidationTime;
    }

}
