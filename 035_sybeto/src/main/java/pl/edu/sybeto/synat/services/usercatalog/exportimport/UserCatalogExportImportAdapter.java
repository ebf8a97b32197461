package pl.edu.sybeto.synat.services.usercatalog.exportimport;

import pl.edu.sybeto.synat.api.services.usercatalog.model.Group;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData;

/**
 * Writes users and groups of the user catalog to and reads them from one export format.
 */
public interface UserCatalogExportImportAdapter {

	/**
	 * Each write has a matching read that takes the text the write returns.
	 */
	String writeUser(UserData userData);

	String writeGroup(Group group);

	UserData readUser(String data);

	Group readGroup(String data);
}
