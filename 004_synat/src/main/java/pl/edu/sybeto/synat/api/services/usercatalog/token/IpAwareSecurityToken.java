package pl.edu.sybeto.synat.api.services.usercatalog.token;

/**
 * Interface for all java supported tokens that needs additional IP check
 *
 *
 */
public interface IpAwareSecurityToken {

    /**
     * IP address that a verifier can compare against the caller.
     */
    public String getIpAddress();

    public void setIpAddress(String ipAddress);
}
