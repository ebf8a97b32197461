package pl.edu.sybeto.synat.portal.web.user;

public class SecurityUtils {
}
