package pl.edu.sybeto.synat.ui.user.actions.requests;

public class AnnotationRequestFacade { }
