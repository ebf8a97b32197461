package pl.edu.sybeto.synat.ui.pager.impl;

public class StatefulPagingContextBase<T> { }
