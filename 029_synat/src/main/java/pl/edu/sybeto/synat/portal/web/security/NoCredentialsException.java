package pl.edu.sybeto.synat.portal.web.security;

public class NoCredentialsException {
}
