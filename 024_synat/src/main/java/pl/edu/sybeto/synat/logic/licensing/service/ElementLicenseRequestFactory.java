package pl.edu.sybeto.synat.logic.licensing.service;

public class ElementLicenseRequestFactory { }
