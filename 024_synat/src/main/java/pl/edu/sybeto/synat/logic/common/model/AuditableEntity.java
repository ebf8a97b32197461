package pl.edu.sybeto.synat.logic.common.model;

public class AuditableEntity { }
