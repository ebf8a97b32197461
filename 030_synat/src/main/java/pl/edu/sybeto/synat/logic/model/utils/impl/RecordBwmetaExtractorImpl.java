package pl.edu.sybeto.synat.logic.model.utils.impl;

public class RecordBwmetaExtractorImpl { }
