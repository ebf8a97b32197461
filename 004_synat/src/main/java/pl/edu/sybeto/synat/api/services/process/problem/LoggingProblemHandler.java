/*
 * Writes processing problems to the class logger through SLF4J. The document-only overloads fill
 * in ObjectType.DOCUMENT and delegate, and every variant ends in log, which picks the logger level
 * from the severity.
 */
package pl.edu.sybeto.synat.api.services.process.problem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.process.stats.LogSeverity;

/**
 * Problem handler which writes the problems to the log, at the level of their severity.
 */
public class LoggingProblemHandler implements ProblemHandler {

	private static final Logger logger = LoggerFactory.getLogger(LoggingProblemHandler.class);

	@Override
	public void handleProblem(LogSeverity severity, ObjectType objectType, String objectId, String category, Throwable cause) {
		// The cause follows the three placeholder values, so SLF4J treats the trailing Throwable
		// as the exception and logs its stack trace.
		log(severity, "Problem [{}] with {} {}", category, objectType, objectId, cause);
	}

	@Override
	public void handleProblem(LogSeverity severity, ObjectType objectType, String objectId, String category, String message) {
		log(severity, "Problem [{}] with {} {}: {}", category, objectType, objectId, message);
	}

	@Override
	public void handleProblem(LogSeverity severity, String objectId, String category, Throwable cause) {
		handleProblem(severity, ObjectType.DOCUMENT, objectId, category, cause);
	}

	@Override
	public void handleProblem(LogSeverity severity, String objectId, String category, String message) {
		handleProblem(severity, ObjectType.DOCUMENT, objectId, category, message);
	}

	/**
	 * ERROR and WARN map to their own levels; INFO and a null severity both fall through to info.
	 */
	private void log(LogSeverity severity, String format, Object... args) {
		if (severity == LogSeverity.ERROR) {
			logger.error(format, args);
		} else if (severity == LogSeverity.WARN) {
			logger.warn(format, args);
		} else {
			logger.info(format, args);
		}
	}
}
