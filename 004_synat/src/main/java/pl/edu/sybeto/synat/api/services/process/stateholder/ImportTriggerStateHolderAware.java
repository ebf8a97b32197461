package pl.edu.sybeto.synat.api.services.process.stateholder;

/**
 * Component which reads or stores import trigger state.
 */
public interface ImportTriggerStateHolderAware {

	void setTriggerStateHolder(ImportTriggerStateHolder triggerStateHolder);

	/**
	 * Empty defaults, so implementations override only the trigger details they use.
	 */
	default void setInitiatedByTrigger(Boolean initiatedByTrigger) {
	}

	default void setInitiatingTriggerId(String initiatingTriggerId) {
	}
}
