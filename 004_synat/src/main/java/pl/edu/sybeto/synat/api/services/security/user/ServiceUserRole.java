/*
 * Value object pairing a role name with a service id. Equality and hashing compare both fields and
 * treat two nulls as equal, so instances can serve as set elements, such as the roles of a
 * ServiceUser. Both fields can be changed through setters, so an instance must not be changed
 * while it sits in a hash-based set.
 */
package pl.edu.sybeto.synat.api.services.security.user;

import java.io.Serializable;

/**
 * Role of a service user in one service.
 */
public class ServiceUserRole implements Serializable {

	private static final long serialVersionUID = 1L;

	private String roleName;

	private String serviceId;

	public ServiceUserRole() {
	}

	public ServiceUserRole(String roleName, String serviceId) {
		this.roleName = roleName;
		this.serviceId = serviceId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	@Override
	public int hashCode() {
		// Computes 31*h(roleName) + h(serviceId), with a null field counting as 0. For example,
		// both fields null give 0. Equal field pairs always give equal hashes, which keeps
		// hashCode consistent with equals.
		return 31 * (roleName == null ? 0 : roleName.hashCode()) + (serviceId == null ? 0 : serviceId.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		// instanceof also rejects null, so equals(null) returns false instead of throwing.
		if (!(obj instanceof ServiceUserRole)) {
			return false;
		}
		ServiceUserRole other = (ServiceUserRole) obj;
		return (roleName == null ? other.roleName == null : roleName.equals(other.roleName))
				&& (serviceId == null ? other.serviceId == null : serviceId.equals(other.serviceId));
	}
}
