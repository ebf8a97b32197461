package pl.edu.sybeto.synat.api.services.store.model.batch;

/**
 * Interface which for executing changes builders.
 * 
 *
 */
public interface ExecutableBuilder {
	/**
	 * Executes all operations collected in the builders chain.
	 */
	void execute();
}
