package pl.edu.sybeto.synat.logic.model.general;

public class BriefElementData { }
