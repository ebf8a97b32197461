// Stand-in for the maker's repository services library, which can't be had here: the catalog (read and write side) kept in memory, in place of the remote
// catalog service.
package pl.edu.sybeto.yadda.service2.catalog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.yadda.service2.CatalogObject;
import pl.edu.sybeto.yadda.service2.CatalogObjectMeta;
import pl.edu.sybeto.yadda.service2.CatalogObjectPart;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.YaddaObjectMeta;
import pl.edu.sybeto.yadda.service2.editor.DeleteOperation;
import pl.edu.sybeto.yadda.service2.editor.EditorException;
import pl.edu.sybeto.yadda.service2.editor.EditorOperation;
import pl.edu.sybeto.yadda.service2.editor.IEditor;
import pl.edu.sybeto.yadda.service2.editor.IEditorFacade;
import pl.edu.sybeto.yadda.service2.editor.SaveOperation;

public class MemoryCatalogFacade<T> implements ICatalogFacade<T>, IEditorFacade<T> {

	private final Map<String, CatalogObject<T>> objects = new LinkedHashMap<String, CatalogObject<T>>();

	/** Run before each read, e.g. to save what a folder holds by now; none when null. */
	private Runnable refresh;

	/** The time of the last save or delete: each gets its own, later than the one before and not ahead of the clock. */
	private long lastTime;

	@Override
	public synchronized CatalogObject<T> getObject(YaddaObjectID id) {
		refresh();
		CatalogObject<T> stored = objects.get(id.getId());
		return stored == null ? null : copy(stored, stored.getParts());
	}

	@Override
	public synchronized CatalogObjectMeta getObjectMetadata(YaddaObjectID id) {
		refresh();
		CatalogObject<T> stored = objects.get(id.getId());
		return stored == null ? null : meta(stored);
	}

	@Override
	public synchronized CatalogObjectPart<T> getPart(YaddaObjectID id, String type, String version) {
		refresh();
		CatalogObject<T> stored = objects.get(id.getId());
		for (CatalogObjectPart<T> part : stored == null ? Collections.<CatalogObjectPart<T>> emptySet() : stored.getParts()) {
			if (part.getType().equals(type)) {
				return part;
			}
		}
		return null;
	}

	@Override
	public synchronized CountingIterator<CatalogObjectMeta> iterateObjects(String[] types, Date from, Date until, String[] tags,
			boolean withParts) {
		refresh();
		final List<CatalogObjectMeta> found = new ArrayList<CatalogObjectMeta>();
		for (CatalogObject<T> object : objects.values()) {
			Date time = object.getTimestamp();
			if ((types == null || !Collections.disjoint(Arrays.asList(types), Arrays.asList(object.getPartTypes())))
					&& (from == null || time.after(from)) && (until == null || !time.after(until))
					&& (tags == null || new HashSet<String>(Arrays.asList(object.getTags())).containsAll(Arrays.asList(tags)))) {
				found.add(meta(object));
			}
		}
		Collections.sort(found, new Comparator<CatalogObjectMeta>() {
			public int compare(CatalogObjectMeta a, CatalogObjectMeta b) {
				return a.getTimestamp().compareTo(b.getTimestamp());
			}
		});
		final Iterator<CatalogObjectMeta> it = found.iterator();
		return new CountingIterator<CatalogObjectMeta>() {
			public boolean hasNext() {
				return it.hasNext();
			}

			public CatalogObjectMeta next() {
				return it.next();
			}

			public void remove() {
				throw new UnsupportedOperationException();
			}

			public int count() {
				return found.size();
			}
		};
	}

	@Override
	public void save(CatalogObject<T> object, String[] typesToDrop) {
		save(object, typesToDrop, false);
	}

	@Override
	public synchronized void save(CatalogObject<T> object, String[] typesToDrop, boolean replace) {
		CatalogObject<T> stored = objects.get(object.getId().getId());
		CatalogObject<T> saved = copy(object, stored == null ? Collections.<CatalogObjectPart<T>> emptySet() : stored.getParts());
		for (CatalogObjectPart<T> part : object.getParts()) {
			saved.addPart(part);
		}
		for (String type : typesToDrop == null ? new String[0] : typesToDrop) {
			saved.getParts().remove(new CatalogObjectPart<T>(type, null));
		}
		saved.setTimestamp(nextTime());
		saved.setStatus(YaddaObjectMeta.STATUS.ACTIVE);
		objects.put(object.getId().getId(), saved);
	}

	@Override
	public synchronized void delete(YaddaObjectID id) throws EditorException {
		CatalogObject<T> stored = objects.get(id.getId());
		if (stored == null) {
			throw new EditorException("No object " + id);
		}
		stored.setStatus(YaddaObjectMeta.STATUS.DELETED);
		stored.setTimestamp(nextTime());
	}

	@Override
	@SuppressWarnings("unchecked")
	public synchronized void batch(List<EditorOperation> operations, IEditor.EXECUTION_MODE mode) throws EditorException {
		for (EditorOperation operation : operations) {
			if (operation instanceof SaveOperation) {
				SaveOperation<T> save = (SaveOperation<T>) operation;
				save(save.getObject(), save.getTypesToDrop());
			} else if (operation instanceof DeleteOperation) {
				delete(operation.getObjectId());
			}
		}
	}

	public void setRefresh(Runnable refresh) {
		this.refresh = refresh;
	}

	private void refresh() {
		if (refresh != null) {
			refresh.run();
		}
	}

	/** The clock's time, after waiting for its next millisecond when the last save or delete had this one. */
	private Date nextTime() {
		while (System.currentTimeMillis() <= lastTime) {
			Thread.yield();
		}
		lastTime = System.currentTimeMillis();
		return new Date(lastTime);
	}

	private static CatalogObjectMeta meta(CatalogObject<?> object) {
		CatalogObjectMeta meta = new CatalogObjectMeta(object.getId());
		meta.setTimestamp(object.getTimestamp());
		meta.setTags(object.getTags());
		meta.setStatus(object.getStatus());
		meta.setPartTypes(object.getPartTypes());
		return meta;
	}

	private static <T> CatalogObject<T> copy(CatalogObjectMeta meta, Iterable<CatalogObjectPart<T>> parts) {
		CatalogObject<T> copy = new CatalogObject<T>(meta.getId());
		copy.setTimestamp(meta.getTimestamp());
		copy.setTags(meta.getTags());
		copy.setStatus(meta.getStatus());
		for (CatalogObjectPart<T> part : parts) {
			copy.addPart(part);
		}
		return copy;
	}
}
