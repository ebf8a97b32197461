// Stand-in for the maker's repository services library, which can't be had here: the content archive, write side.
package pl.edu.sybeto.yadda.service3.storage;

import java.util.List;

import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.exception.ServiceException;
import pl.edu.sybeto.yadda.service2.storage.IStorage;
import pl.edu.sybeto.yadda.service2.storage.operation.StorageOperation;
import pl.edu.sybeto.yadda.service3.ArchiveObjectFacade;
import pl.edu.sybeto.yadda.service3.storage.operation.SavePolicy;

public interface IStorageFacade2 {

	void saveObject(String path, ArchiveObjectFacade object, String[] partsToDrop, String[] tagsToDrop) throws ServiceException;

	void saveObject(String path, ArchiveObjectFacade object, String[] partsToDrop, String[] tagsToDrop, SavePolicy policy)
			throws ServiceException;

	void deleteObject(YaddaObjectID id) throws ServiceException;

	void batch(List<StorageOperation> operations, IStorage.EXECUTION_MODE mode) throws ServiceException;
}
