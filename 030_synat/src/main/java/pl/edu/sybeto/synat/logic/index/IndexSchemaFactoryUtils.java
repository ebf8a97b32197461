package pl.edu.sybeto.synat.logic.index;

public class IndexSchemaFactoryUtils { }
