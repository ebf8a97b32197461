// Stand-in for the maker's repository services library, which can't be had here: the catalog of metadata objects, read side.
package pl.edu.sybeto.yadda.service2.catalog;

import java.util.Date;

import pl.edu.sybeto.yadda.service2.CatalogObject;
import pl.edu.sybeto.yadda.service2.CatalogObjectMeta;
import pl.edu.sybeto.yadda.service2.CatalogObjectPart;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;

public interface ICatalogFacade<T> {

	/** The object, or null when there is none. */
	CatalogObject<T> getObject(YaddaObjectID id) throws CatalogException;

	CatalogObjectMeta getObjectMetadata(YaddaObjectID id) throws CatalogException;

	CatalogObjectPart<T> getPart(YaddaObjectID id, String type, String version) throws CatalogException;

	/**
	 * The objects with a part of one of the types (any when null), changed from (after) to until,
	 * holding all the tags (any when null), oldest change first; deleted ones too, with their status.
	 */
	CountingIterator<CatalogObjectMeta> iterateObjects(String[] types, Date from, Date until, String[] tags, boolean withParts)
			throws CatalogException;
}
