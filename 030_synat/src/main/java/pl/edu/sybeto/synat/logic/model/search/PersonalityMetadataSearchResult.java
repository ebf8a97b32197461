package pl.edu.sybeto.synat.logic.model.search;

public class PersonalityMetadataSearchResult { }
