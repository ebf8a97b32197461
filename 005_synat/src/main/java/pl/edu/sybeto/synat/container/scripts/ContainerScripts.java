package pl.edu.sybeto.synat.container.scripts;

/**
 * Interface for container external scritps configuration.
 * 
 *
 */
public interface ContainerScripts {

	
	/**
	 * Key looked up in the configuration node to find the restart script path.
	 */
	public static final String PROPERTY_KEY_RESTART_SCRIPT = "restart";
	
	/**
	 * Returns path for restart script
	 * @return - real name in filesystem
	 */
	String getRestartScriptPath();
	
}
