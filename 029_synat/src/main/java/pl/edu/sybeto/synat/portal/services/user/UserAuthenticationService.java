package pl.edu.sybeto.synat.portal.services.user;

public interface UserAuthenticationService {
}
