package pl.edu.sybeto.synat.portal.services.user.actions;

public class InviteUserContext {
}
