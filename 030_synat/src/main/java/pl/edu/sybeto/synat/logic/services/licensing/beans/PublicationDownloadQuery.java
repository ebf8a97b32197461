package pl.edu.sybeto.synat.logic.services.licensing.beans;

public class PublicationDownloadQuery { }
