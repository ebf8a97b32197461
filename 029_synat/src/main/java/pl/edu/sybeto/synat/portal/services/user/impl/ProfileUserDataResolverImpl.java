package pl.edu.sybeto.synat.portal.services.user.impl;

public class ProfileUserDataResolverImpl {
}
