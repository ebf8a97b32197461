package pl.edu.sybeto.synat.logic.model.general.base;

public class NamedBeanBase<T> { }
