package pl.edu.sybeto.synat.api.services;

import org.springframework.beans.factory.config.Scope;

/**
 * Scope of stateful services; the current scope is switched for each request.
 */
public interface StatefulScope {

	/**
	 * The scope is switched for each request, so it is read per call.
	 */
	void setCurrentScope(Scope currentScope);

	Scope getCurrectScope();
}
