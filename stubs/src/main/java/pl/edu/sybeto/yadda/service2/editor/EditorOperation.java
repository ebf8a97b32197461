// Stand-in for the maker's repository services library, which can't be had here: one change of a catalog batch.
package pl.edu.sybeto.yadda.service2.editor;

import pl.edu.sybeto.yadda.service2.YaddaObjectID;

public abstract class EditorOperation {

	public abstract YaddaObjectID getObjectId();
}
