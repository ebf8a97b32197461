// Stand-in for the maker's repository services library, which can't be had here: the catalog of metadata objects, write side.
package pl.edu.sybeto.yadda.service2.editor;

import java.util.List;

import pl.edu.sybeto.yadda.service2.CatalogObject;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;

public interface IEditorFacade<T> {

	/** Adds the parts to the object (replacing those of the same type) and drops the named types. */
	void save(CatalogObject<T> object, String[] typesToDrop) throws EditorException;

	void save(CatalogObject<T> object, String[] typesToDrop, boolean replace) throws EditorException;

	/** Marks the object deleted. */
	void delete(YaddaObjectID id) throws EditorException;

	void batch(List<EditorOperation> operations, IEditor.EXECUTION_MODE mode) throws EditorException;
}
