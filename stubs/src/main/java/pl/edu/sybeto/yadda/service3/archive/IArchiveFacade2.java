// Stand-in for the maker's repository services library, which can't be had here: the content archive, read side.
package pl.edu.sybeto.yadda.service3.archive;

import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.exception.ServiceException;
import pl.edu.sybeto.yadda.service3.ArchiveObject2Meta;
import pl.edu.sybeto.yadda.service3.ArchiveObjectFacade;
import pl.edu.sybeto.yadda.service3.ArchiveObjectPath;

public interface IArchiveFacade2 {

	/** The object with the parts of the types named (none when null); NotFoundException when none. */
	ArchiveObjectFacade getObject(YaddaObjectID id, String[] partTypes, boolean withData) throws ServiceException;

	ArchiveObjectFacade getObjectWithAllParts(YaddaObjectID id, boolean withData) throws ServiceException;

	ArchiveObject2Meta queryUniqueObject(ArchiveObjectPath path, boolean exact) throws ServiceException;
}
