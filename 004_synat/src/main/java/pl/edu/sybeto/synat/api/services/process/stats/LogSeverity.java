package pl.edu.sybeto.synat.api.services.process.stats;

/**
 * Severity of a problem logged for a processed element.
 */
public enum LogSeverity {
	/**
	 * LoggingProblemHandler logs ERROR and WARN at their own level and everything else as info.
	 */
	INFO, WARN, ERROR
}
