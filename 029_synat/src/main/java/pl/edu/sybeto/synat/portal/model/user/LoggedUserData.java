package pl.edu.sybeto.synat.portal.model.user;

public class LoggedUserData {
}
