package pl.edu.sybeto.synat.logic.services.repository.constants;

public interface RepositoryStoreConstants { }
