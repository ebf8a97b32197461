package pl.edu.sybeto.synat.portal.exceptions;

public class UserProfileNotSetException {
}
