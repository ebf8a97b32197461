// Stand-in for the maker's repository services library, which can't be had here: how a batch of catalog changes is run.
package pl.edu.sybeto.yadda.service2.editor;

public interface IEditor {

	enum EXECUTION_MODE {
		SEQUENTIAL, PARALLEL
	}
}
