package pl.edu.sybeto.synat.api.services.process.problem;

import pl.edu.sybeto.synat.api.services.process.stats.LogSeverity;

/**
 * Records problems met while processing objects.
 */
public interface ProblemHandler {

	/**
	 * The cause carries the stack trace; the message overload is for problems without an
	 * exception.
	 */
	void handleProblem(LogSeverity severity, ObjectType objectType, String objectId, String category, Throwable cause);

	void handleProblem(LogSeverity severity, ObjectType objectType, String objectId, String category, String message);

	/**
	 * Problem of a document.
	 */
	void handleProblem(LogSeverity severity, String objectId, String category, Throwable cause);

	/**
	 * Problem of a document.
	 */
	void handleProblem(LogSeverity severity, String objectId, String category, String message);
}
