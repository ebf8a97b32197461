package pl.edu.sybeto.synat.logic.model.affiliation;

public class AffiliationEntry { }
