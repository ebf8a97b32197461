/*
 * Turns the text of a Spring Security GrantedAuthority into a set of ServiceUserRole objects.
 * convert strips every square bracket and validates the rest as a whole against PATTERN. It then
 * splits the text on commas, and each element on '#', to get serviceId and roleName. For example
 * "[fileService#service-user, graph#service-user-ro]" yields the roles (service-user, fileService)
 * and (service-user-ro, graph).
 */
package pl.edu.sybeto.synat.services.security;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.springframework.core.convert.converter.Converter;
import org.springframework.security.core.GrantedAuthority;

import pl.edu.sybeto.synat.api.services.security.exception.ServiceSecurityException;
import pl.edu.sybeto.synat.api.services.security.user.ServiceUserRole;

/**
 * Converts a {@link GrantedAuthority authority} into a set of {@link ServiceUserRole}.
 * The authority (optionally in square brackets) has the format e.g.:
 * <quote>fileService#service-user, graph#service-user-ro</quote>
 */
public class ServiceUserRolesConverter implements Converter<GrantedAuthority, Set<ServiceUserRole>>  {

    /**
     * Pairs must be joined by a comma followed by exactly one whitespace character, so "a#b,c#d"
     * fails, as does an empty string.
     */
    private static final String PATTERN = "[a-zA-Z_0-9\\-]+#[a-zA-Z_0-9\\-]+(,\\s[a-zA-Z_0-9\\-]+#[a-zA-Z_0-9\\-]+)*";
	
	
    public static void main(String[] args) {
        String text = "abc#sss";
        String result = text.replaceAll("\\[", "").replaceAll("\\]", "");
        System.out.println(result);
    }	
	
    @Override
    public Set<ServiceUserRole> convert(GrantedAuthority source) {
        String authority = source.getAuthority();
        // Brackets are removed anywhere in the text, not only at its ends, so "a#[b]" is accepted
        // as a#b.
        String authorityWithoutBrackest = authority.replaceAll("\\[", "").replaceAll("\\]", "");
		
        if (!Pattern.compile(PATTERN)
				.matcher(authorityWithoutBrackest).matches()) {
            throw new ServiceSecurityException("Cannot convert authority '{}' to service user roles. Authority should have format: serviceId#roleName(, serviceId#roleName)*. Acceptable characters in serviceId and roleName are: a-z,A-Z,0-9,-,_."
					, new Object[] {authorityWithoutBrackest } );
        }
		
        Set<ServiceUserRole> roles = new HashSet<ServiceUserRole>();
		
        final String ELEMENT_SEP = ",";
        final String ROLE_SEP = "#";
        // The pattern guarantees that each element has exactly one '#' with a non-empty name on
        // each side, so indices 0 and 1 below always exist. trim removes the space that follows
        // each comma.
        String[] commaSeparetedUsers = authorityWithoutBrackest.split(ELEMENT_SEP);
		
        for (int i = 0;i < commaSeparetedUsers.length; i++) {
            String userRoleString = commaSeparetedUsers[i];
            String[] splitedUserRoleString = userRoleString.split(ROLE_SEP);
            String serviceId = splitedUserRoleString[0].trim();
            String roleName = splitedUserRoleString[1].trim();
            ServiceUserRole role = new ServiceUserRole(roleName, serviceId);
            roles.add(role);
        }
		
        return roles;
    }
}
