package pl.edu.sybeto.synat.portal.model.search;

public class DirectedPortalQueryHistory { }
