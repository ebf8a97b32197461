package pl.edu.sybeto.synat.logic.services.statistics;

public interface PublicationStatistic { }
