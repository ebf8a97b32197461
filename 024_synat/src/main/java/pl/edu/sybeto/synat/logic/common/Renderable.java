package pl.edu.sybeto.synat.logic.common;

public interface Renderable { }
