package pl.edu.sybeto.synat.logic.services.repository.model.content;

public class StaticDocument { }
