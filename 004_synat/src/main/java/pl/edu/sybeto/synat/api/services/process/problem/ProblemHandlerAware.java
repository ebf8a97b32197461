package pl.edu.sybeto.synat.api.services.process.problem;

/**
 * Processing node which reports its problems to a problem handler.
 */
public interface ProblemHandlerAware {

	/**
	 * Receives the handler this node reports its problems to.
	 */
	void setProblemHandler(ProblemHandler problemHandler);
}
