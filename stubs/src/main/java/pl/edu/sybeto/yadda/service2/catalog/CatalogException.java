// Stand-in for the maker's repository services library, which can't be had here: a catalog call failed.
package pl.edu.sybeto.yadda.service2.catalog;

public class CatalogException extends Exception {

	public CatalogException(String message) {
		super(message);
	}
}
