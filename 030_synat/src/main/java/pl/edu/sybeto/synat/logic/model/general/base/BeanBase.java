package pl.edu.sybeto.synat.logic.model.general.base;

public interface BeanBase<T> { }
