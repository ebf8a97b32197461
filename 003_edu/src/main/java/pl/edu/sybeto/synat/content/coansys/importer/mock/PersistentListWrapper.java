/*
 * Keeps a list of longs mirrored in a file through Java serialization. The constructor loads an
 * existing list, or creates an empty file when none exists. Every change then rewrites the whole
 * file. The first-time flag is true only when the file did not exist at construction, so deleting
 * it with deletePersistentFile makes the next instance report a fresh start.
 */
package pl.edu.sybeto.synat.content.coansys.importer.mock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.util.ArrayList;
import java.util.List;

public class PersistentListWrapper implements ListWrapper {
	private List<Long> list;
	private File file;
	private boolean isCreated;

	public PersistentListWrapper(String filename) {
		file = new File(filename);
		init();
	}

	private void init() {
		try {
			list = readOrCreateFile(file);
		} catch (OptionalDataException e) {
			list = new ArrayList<Long>();
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	private List<Long> readOrCreateFile(File file) throws IOException, FileNotFoundException, ClassNotFoundException {
		List<Long> result = new ArrayList<Long>();
		if (file.exists()) {
			// An existing file, even a zero-length one, counts as not newly created.
			isCreated = false;
			FileInputStream is = new FileInputStream(file);
			// Skips reading a zero-length file, such as one created earlier but never written; an
			// ObjectInputStream over it would throw EOFException.
			if (is.available() > 0) {
				ObjectInputStream reader = new ObjectInputStream(is);
				// Unchecked cast: the file is assumed to hold a serialized list of longs.
				result = (List<Long>) reader.readObject();
				reader.close();
			}
		} else {
			isCreated = true;
			file.createNewFile();
		}
		return result;
	}

	@Override
	public void add(long i) {
		list.add(Long.valueOf(i));
		saveList(list, file);
	}

	@Override
	public void addAll(List<Long> number) {
		list.addAll(number);
		saveList(list, file);
	}

	@Override
	public void remove(long i) {
		// Removes by value; only the first equal element goes, and the file is rewritten even when
		// nothing matched.
		list.remove(Long.valueOf(i));
		saveList(list, file);
	}

	private static void saveList(List<Long> list, File file) {
		try {
			// FileOutputStream truncates the file, so it always holds only the latest list.
			ObjectOutputStream writer = new ObjectOutputStream(new FileOutputStream(file));
			writer.writeObject(list);
			writer.close();
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public List<Long> getList() {
		return list;
	}

	public static void deletePersistentFile(String filename) {
		File file = new File(filename);
		if (file.exists()) {
			file.delete();
		}
	}

	@Override
	public boolean isFirstTimeCreated() {
		return isCreated;
	}

}
