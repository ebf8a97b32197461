package pl.edu.sybeto.synat.logic.model.utils;

public class RecordBwmetaExtractor { }
