/*
 * Holds a user's name and password, copied once from a Spring Security UserDetails when the object
 * is built, plus a mutable set of per-service roles that is attached afterwards through setRoles.
 */
package pl.edu.sybeto.synat.api.services.security.user;

import java.io.Serializable;
import java.util.Set;

import org.springframework.security.core.userdetails.UserDetails;

/**
 * Service user: credentials and roles in services.
 */
public class ServiceUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String username;

	private final String password;

	/**
	 * Stays null until setRoles is called, because the constructor does not read roles or
	 * authorities from the UserDetails.
	 */
	private Set<ServiceUserRole> roles;

	public ServiceUser(UserDetails userDetails) {
		this.username = userDetails.getUsername();
		this.password = userDetails.getPassword();
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public Set<ServiceUserRole> getRoles() {
		return roles;
	}

	public void setRoles(Set<ServiceUserRole> roles) {
		this.roles = roles;
	}
}
