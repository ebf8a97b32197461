// Stand-in for the maker's repository services library, which can't be had here: the content archive (read and write side) kept in memory, in place of the
// remote archive service. A part read back has its type as its id.
package pl.edu.sybeto.yadda.service3.archive;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;

import pl.edu.sybeto.yadda.service2.ArchiveContentPart;
import pl.edu.sybeto.yadda.service2.ArchiveContentPartFacade;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.exception.NotFoundException;
import pl.edu.sybeto.yadda.service2.exception.ServiceException;
import pl.edu.sybeto.yadda.service2.storage.IStorage;
import pl.edu.sybeto.yadda.service2.storage.operation.DeleteOperation;
import pl.edu.sybeto.yadda.service2.storage.operation.StorageOperation;
import pl.edu.sybeto.yadda.service3.ArchiveObject2Meta;
import pl.edu.sybeto.yadda.service3.ArchiveObjectFacade;
import pl.edu.sybeto.yadda.service3.ArchiveObjectPath;
import pl.edu.sybeto.yadda.service3.storage.IStorageFacade2;
import pl.edu.sybeto.yadda.service3.storage.operation.Save2Operation;
import pl.edu.sybeto.yadda.service3.storage.operation.SavePolicy;

public class MemoryArchiveFacade implements IArchiveFacade2, IStorageFacade2 {

	private static class Stored {
		String type;
		final Set<String> tags = new LinkedHashSet<String>();
		final Map<String, String> mimes = new LinkedHashMap<String, String>();
		final Map<String, byte[]> data = new HashMap<String, byte[]>();
	}

	private final Map<String, Stored> objects = new HashMap<String, Stored>();

	@Override
	public synchronized ArchiveObjectFacade getObject(YaddaObjectID id, String[] partTypes, boolean withData) throws ServiceException {
		Stored stored = find(id);
		ArchiveObjectFacade object = new ArchiveObjectFacade();
		object.setId(id);
		object.setType(stored.type);
		object.setTags(stored.tags.toArray(new String[stored.tags.size()]));
		for (String type : partTypes == null ? new ArrayList<String>() : Arrays.asList(partTypes)) {
			if (stored.mimes.containsKey(type)) {
				ArchiveContentPartFacade part = new ArchiveContentPartFacade(type, type, stored.mimes.get(type),
						new ByteArrayInputStream(stored.data.get(type)));
				part.setSize(stored.data.get(type).length);
				object.addPart(part);
			}
		}
		return object;
	}

	@Override
	public synchronized ArchiveObjectFacade getObjectWithAllParts(YaddaObjectID id, boolean withData) throws ServiceException {
		Set<String> types = find(id).mimes.keySet();
		return getObject(id, types.toArray(new String[types.size()]), withData);
	}

	@Override
	public synchronized ArchiveObject2Meta queryUniqueObject(ArchiveObjectPath path, boolean exact) throws ServiceException {
		ArchiveObject2Meta meta = new ArchiveObject2Meta(path.getId());
		meta.setType(find(path.getId()).type);
		return meta;
	}

	@Override
	public void saveObject(String path, ArchiveObjectFacade object, String[] partsToDrop, String[] tagsToDrop) throws ServiceException {
		saveObject(path, object, partsToDrop, tagsToDrop, SavePolicy.UPDATE_IF_EXISTS);
	}

	@Override
	public synchronized void saveObject(String path, ArchiveObjectFacade object, String[] partsToDrop, String[] tagsToDrop,
			SavePolicy policy) throws ServiceException {
		List<ArchiveContentPart> parts = new ArrayList<ArchiveContentPart>();
		try {
			for (ArchiveContentPartFacade part : object.getParts()) {
				parts.add(new ArchiveContentPart(part.getType(), part.getMime(), IOUtils.toByteArray(part.getData())));
			}
		} catch (IOException e) {
			throw new ServiceException("Cannot read the parts of " + path, e);
		}
		save(ArchiveObjectPath.decode(path).getId(), object.getType(), object.getTags(), parts, partsToDrop, tagsToDrop, policy);
	}

	@Override
	public synchronized void deleteObject(YaddaObjectID id) throws ServiceException {
		find(id);
		objects.remove(id.getId());
	}

	@Override
	public synchronized void batch(List<StorageOperation> operations, IStorage.EXECUTION_MODE mode) throws ServiceException {
		for (StorageOperation operation : operations) {
			if (operation instanceof DeleteOperation) {
				deleteObject(((DeleteOperation) operation).getId());
			} else if (operation instanceof Save2Operation) {
				Save2Operation save = (Save2Operation) operation;
				save(save.getPath().getId(), save.getMeta().getType(), null,
						save.getParts() == null ? new ArrayList<ArchiveContentPart>() : Arrays.asList(save.getParts()),
						save.getPartsToDrop(), save.getTagsToDrop(), save.getPolicy());
			}
		}
	}

	private void save(YaddaObjectID id, String type, String[] tags, List<ArchiveContentPart> parts, String[] partsToDrop,
			String[] tagsToDrop, SavePolicy policy) {
		Stored stored = objects.get(id.getId());
		if (stored == null || policy == SavePolicy.OVERWRITE) {
			objects.put(id.getId(), stored = new Stored());
		}
		stored.type = type;
		for (String drop : partsToDrop == null ? new String[0] : partsToDrop) {
			stored.mimes.remove(drop);
			stored.data.remove(drop);
		}
		stored.tags.removeAll(Arrays.asList(tagsToDrop == null ? new String[0] : tagsToDrop));
		stored.tags.addAll(Arrays.asList(tags == null ? new String[0] : tags));
		for (ArchiveContentPart part : parts) {
			if (part != null) {
				stored.mimes.put(part.getType(), part.getMime());
				stored.data.put(part.getType(), part.getData());
			}
		}
	}

	private Stored find(YaddaObjectID id) throws NotFoundException {
		Stored stored = objects.get(id.getId());
		if (stored == null) {
			throw new NotFoundException("No archive object " + id);
		}
		return stored;
	}
}
