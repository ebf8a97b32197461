package pl.edu.sybeto.synat.services.process.tutorial.constants;

/**
 * Holder class for different constants used throughout the tutorial.
 */
public class TutorialConstants {

	/** Name of the aux param specifying list of extensions accepted by value. This param overwrites exclude parameter. */
	public final static String INCLUDE_EXTENSION = "INCLUDE_EXTENSION";
	
	/** Name of the aux param specifying list of extensions NOT accepted by value */
	public final static String EXCLUDE_EXTENSION = "EXCLUDE_EXTENSION";
	
}
