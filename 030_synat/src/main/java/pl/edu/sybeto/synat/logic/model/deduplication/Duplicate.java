package pl.edu.sybeto.synat.logic.model.deduplication;

public class Duplicate { }
