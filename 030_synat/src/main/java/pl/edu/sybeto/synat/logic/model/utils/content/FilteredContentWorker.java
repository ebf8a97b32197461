package pl.edu.sybeto.synat.logic.model.utils.content;

public interface FilteredContentWorker { }
