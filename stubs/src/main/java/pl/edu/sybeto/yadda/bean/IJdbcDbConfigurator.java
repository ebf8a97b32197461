// Stand-in for the maker's repository tools library, which can't be had here: prepares a service's database (the program hands in the implementation).
package pl.edu.sybeto.yadda.bean;

public interface IJdbcDbConfigurator {

	void initialize();

	/** What keeps the database from being ready; empty when it is. */
	Problem[] isPrepared();

	void destroy() throws Exception;
}
