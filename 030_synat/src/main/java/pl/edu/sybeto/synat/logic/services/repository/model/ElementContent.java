package pl.edu.sybeto.synat.logic.services.repository.model;

public class ElementContent { }
