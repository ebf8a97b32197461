package pl.edu.sybeto.synat.logic.services.licensing.model.reporting;

public class JournalDownload { }
