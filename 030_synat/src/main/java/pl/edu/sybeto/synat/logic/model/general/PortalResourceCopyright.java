package pl.edu.sybeto.synat.logic.model.general;

public enum PortalResourceCopyright {
	SELF, PUBLIC_DOMAIN;
}
