// Stand-in for the maker's repository services library, which can't be had here: what a save does to an object that exists: add to it, or replace it.
package pl.edu.sybeto.yadda.service3.storage.operation;

public enum SavePolicy {
	UPDATE_IF_EXISTS, OVERWRITE
}
