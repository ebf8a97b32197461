package pl.edu.sybeto.synat.logic.model.utils.content.filter;

public class HasFilesContentFilter { }
