package pl.edu.sybeto.synat.portal.services.user.impl;

public class ProfileUserNameResolverImpl {
}
