// Stand-in for the maker's repository services library, which can't be had here: a catalog change failed.
package pl.edu.sybeto.yadda.service2.editor;

import pl.edu.sybeto.yadda.service2.catalog.CatalogException;

public class EditorException extends CatalogException {

	public EditorException(String message) {
		super(message);
	}
}
