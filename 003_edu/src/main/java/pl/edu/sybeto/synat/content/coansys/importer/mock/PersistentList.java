/*
 * Keeps a list of longs mirrored in a file through Java serialization. The constructor reads the
 * stored list, or creates an empty file and starts from an empty list. Each add rewrites the whole
 * file, so the file always holds the full list. deletePersistentFile removes the file, so the next
 * instance for that name starts empty.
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

/**
 * List of numbers that is written to a file after every addition and read back on creation.
 * NOTE: not thread safe
 * 
 */

public class PersistentList {

    private List<Long> list;
    private File file;
    
    public PersistentList(String fileName) {
        file = new File(fileName);
        init();
    }

    /**
     * OptionalDataException is a subclass of IOException, so its catch must come first; it falls
     * back to an empty list, and other failures become RuntimeExceptions.
     */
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
        // a freshly created file is empty and holds no serialized list yet
        if (file.exists() && file.length() > 0) {
            ObjectInputStream reader = new ObjectInputStream(new FileInputStream(file));
            // Unchecked cast: the file is assumed to contain a List<Long> written by saveList.
            result = (List<Long>) reader.readObject(); 
            reader.close();
        } else {
            // Creates the empty file so that it exists before the first save.
            file.createNewFile();
        }
        
        return result;
    }

    public void add(long number) {
        list.add(number);
        // Each addition rewrites the whole serialized list, so the cost grows with the list size.
        saveList(list, file);
    }

    private static void saveList(List<Long> list, File file) {
        try {
            // FileOutputStream truncates the file before the list is written.
            ObjectOutputStream writer = new ObjectOutputStream(new FileOutputStream(file));
            writer.writeObject(list);
            writer.close();
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the live list, and changes made through it reach the file only on the next add.
     */
    public List<Long> getList() {
        return list;
    }
    
    public static void deletePersistentFile(String fileName) {
        File file = new File(fileName);
        // A missing file is a no-op, and the result of delete is ignored.
        if(file.exists()) {
            file.delete();
        }
    }
    
}
