package pl.edu.sybeto.synat.logic.model.resource.managment;

public class AncestorData { }
