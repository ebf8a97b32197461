// Stand-in for the maker's repository services library, which can't be had here: one change of an archive batch.
package pl.edu.sybeto.yadda.service2.storage.operation;

public abstract class StorageOperation {
}
