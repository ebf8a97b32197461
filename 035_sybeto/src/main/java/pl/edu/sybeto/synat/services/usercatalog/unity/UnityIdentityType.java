package pl.edu.sybeto.synat.services.usercatalog.unity;

/**
 * Constants are lowercase because removeIdentity puts their names directly into the request path
 * as the identity type.
 */
public enum UnityIdentityType {
	email,
	identifier
}
