package pl.edu.sybeto.synat.logic.statistics.csv;

public class StatsCsvTransformer { }
