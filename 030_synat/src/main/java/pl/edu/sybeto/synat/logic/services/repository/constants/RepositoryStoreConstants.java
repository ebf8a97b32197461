package pl.edu.sybeto.synat.logic.services.repository.constants;

/** Marks the classes that read and write records of the repository store. */
public interface RepositoryStoreConstants {

}
