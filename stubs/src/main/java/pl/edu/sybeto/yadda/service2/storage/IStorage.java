// Stand-in for the maker's repository services library, which can't be had here: how a batch of archive changes is run.
package pl.edu.sybeto.yadda.service2.storage;

public interface IStorage {

	enum EXECUTION_MODE {
		SEQUENTIAL, PARALLEL
	}
}
