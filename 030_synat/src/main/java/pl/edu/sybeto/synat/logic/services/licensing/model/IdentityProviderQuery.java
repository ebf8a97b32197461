package pl.edu.sybeto.synat.logic.services.licensing.model;

public class IdentityProviderQuery { }
