package pl.edu.sybeto.synat.logic.model.html;

public class HTMLString { }
