package pl.edu.sybeto.synat.logic.services.searchhistory.beans;

public class SearchHistoryRestrictions { }
