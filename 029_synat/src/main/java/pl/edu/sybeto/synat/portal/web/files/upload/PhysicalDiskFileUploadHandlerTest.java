/*
 * Tests a handler that stores uploaded content as files under a temporary directory and tracks
 * each file by a generated id. Before every test a new handler is given the store path and
 * initialised, and two classpath resources are added to it. The tests use the ids of those two
 * files to check metadata lookup, content streams, deletion and the destroy cleanup. Expected
 * sizes are the byte counts of the original resources.
 */
package pl.edu.sybeto.synat.portal.web.files.upload;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.testng.Assert;
import org.testng.AssertJUnit;
import org.testng.annotations.AfterClass;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.common.ui.files.upload.FileData;

public class PhysicalDiskFileUploadHandlerTest {

    /**
     * Static, but replaced in every setUp, so each test works against a new handler.
     */
    private static PhysicalDiskFileUploadHandler diskFileUpload;
    /**
     * The handler's files and the directory itself live under the system temp directory and are
     * shared by all tests.
     */
    private static final String STORE_PATH = FileUtils.getTempDirectoryPath() + "/upload/";
    private static final String OBJECT_PATH = "sciezka4.xml";
    private static final String file_meta = "pl/edu/sybeto/synat/portal/web/resources/details/bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e.xml";
    private static final String file = "pl/edu/sybeto/synat/portal/web/resources/details/bwmeta1.element.9ece9512-e842-3813-af96-0219c3968e0a.xml";
    private static final String OBJECT_ADD_FILENAME = "plik_testowy.abc";
    private static final String file_test = "jfbedjabgfjkda.txt";
    private FileData fileData;
    String file1Id;
    String file2Id;

    @BeforeMethod
    public void setUp() throws FileNotFoundException, IOException {
        diskFileUpload = new PhysicalDiskFileUploadHandler();
        diskFileUpload.setStorePath(STORE_PATH);
        // The store path must be set before initialisation. The check below then creates the
        // directory if it is missing and aborts setup if mkdirs fails.
        diskFileUpload.afterPropertiesSet();
        File packsRepo = new File(STORE_PATH);
        if (!packsRepo.exists()) {
            if (!packsRepo.mkdirs()) {
                throw new GeneralServiceException("Initialization failed");
            }
        }
        // Ids of the two files added before each test; a test may overwrite file1Id with an id of
        // its own.
        file1Id = diskFileUpload.addFile(OBJECT_PATH, getClass().getClassLoader().getResourceAsStream(file)).getId();
        file2Id = diskFileUpload.addFile(OBJECT_ADD_FILENAME, getClass().getClassLoader().getResourceAsStream(file_meta)).getId();
    }

    @AfterMethod
    public void toreDown() {
        new File(STORE_PATH).delete();
    }

    @AfterClass
    public static void toreDownAfterClass() {
        new File(STORE_PATH).delete();
    }

    @Test
    public void testGetFile() throws IOException {

        // An id that was never issued gives null rather than an exception.
        Assert.assertNull(diskFileUpload.getFileData("non_existing_file_id"));

        fileData = diskFileUpload.getFileData(file1Id);
        // The stored name is the name passed to addFile, not the resource path the content came
        // from.
        Assert.assertEquals(fileData.getName(), OBJECT_PATH);
        Assert.assertEquals(fileData.getSize(), resourceSize(file));

        fileData = diskFileUpload.getFileData(file2Id);
        Assert.assertEquals(fileData.getName(), OBJECT_ADD_FILENAME);
        Assert.assertEquals(fileData.getSize(), resourceSize(file_meta));
    }

    @Test
    public void testGetFileContent() throws IOException {
        InputStream stream = diskFileUpload.getFileContent(file1Id);

        // The stream is read fully and closed, and a second call for the same id still yields the
        // full content for the text comparison.
        Assert.assertEquals(IOUtils.toString(stream).length(), resourceSize(file));
        stream.close();

        stream = diskFileUpload.getFileContent(file1Id);
        Assert.assertEquals(IOUtils.toString(stream), IOUtils.toString(getClass().getClassLoader().getResourceAsStream(file)));
        stream.close();

        stream = diskFileUpload.getFileContent(file2Id);
        Assert.assertEquals(IOUtils.toString(stream).length(), resourceSize(file_meta));
        stream.close();

        stream = diskFileUpload.getFileContent(file2Id);
        Assert.assertEquals(IOUtils.toString(stream), IOUtils.toString(getClass().getClassLoader().getResourceAsStream(file_meta)));
        stream.close();
    }

    @Test
    public void testStoreFile() throws FileNotFoundException, IOException {
        // Calling destroy first shows the handler still accepts new files after cleanup.
        diskFileUpload.destroy();
        fileData = diskFileUpload.addFile(OBJECT_PATH, getClass().getClassLoader().getResourceAsStream(file));
        Assert.assertEquals(fileData.getName(), OBJECT_PATH);
        Assert.assertEquals(fileData.getSize(), resourceSize(file));
        Assert.assertNotNull(diskFileUpload.getFileData(fileData.getId()));

        fileData = diskFileUpload.addFile(OBJECT_ADD_FILENAME, getClass().getClassLoader().getResourceAsStream(file_meta));
        Assert.assertEquals(fileData.getName(), OBJECT_ADD_FILENAME);
        Assert.assertEquals(fileData.getSize(), resourceSize(file_meta));
        Assert.assertNotNull(diskFileUpload.getFileData(fileData.getId()));
        String seconfFileId = fileData.getId();

        fileData = diskFileUpload.addFile(OBJECT_ADD_FILENAME, getClass().getClassLoader().getResourceAsStream(file_test));
        // Adding under the same name twice must give distinct ids, so the later upload does not
        // replace the earlier one.
        Assert.assertFalse(seconfFileId.equals(fileData.getId()));
        Assert.assertEquals(fileData.getName(), OBJECT_ADD_FILENAME);
        Assert.assertEquals(fileData.getSize(), resourceSize(file_test));
        Assert.assertNotNull(diskFileUpload.getFileData(fileData.getId()));
    }

    @Test
    public void testDeleteFile() {
        Assert.assertNotNull(diskFileUpload.getFileData(file1Id));
        Assert.assertNotNull(diskFileUpload.getFileData(file2Id));
        // Deleting one file returns true and leaves the other file retrievable.
        Assert.assertTrue(diskFileUpload.deleteFile(file1Id));
        Assert.assertNull(diskFileUpload.getFileData(file1Id));
        Assert.assertNotNull(diskFileUpload.getFileData(file2Id));
        AssertJUnit.assertTrue(diskFileUpload.deleteFile(file2Id));
        Assert.assertNull(diskFileUpload.getFileData(file1Id));
        Assert.assertNull(diskFileUpload.getFileData(file2Id));
        // An id that was never issued makes deleteFile return false.
        AssertJUnit.assertFalse(diskFileUpload.deleteFile("NONEXISTINGFILE.txt"));
    }

    @Test
    public void shouldPerformCleanUp() throws IOException {
        Assert.assertNotNull(diskFileUpload.getFileData(file1Id));
        Assert.assertNotNull(diskFileUpload.getFileData(file2Id));
        // destroy removes every stored file, so neither id resolves afterwards.
        diskFileUpload.destroy();
        Assert.assertNull(diskFileUpload.getFileData(file1Id));
        Assert.assertNull(diskFileUpload.getFileData(file2Id));
    }

    @Test
    public void shouldVerifyDeleteInExpectedUsageFlow() throws IOException {
        file1Id = diskFileUpload.addFile(OBJECT_PATH, getClass().getClassLoader().getResourceAsStream(file)).getId();
        // Content is opened and closed before destroy, as in a download followed by cleanup, so no
        // stream is left open when cleanup runs.
        InputStream stream = diskFileUpload.getFileContent(file1Id);
        stream.close();
        diskFileUpload.destroy();
        Assert.assertNull(diskFileUpload.getFileData(file1Id));
        Assert.assertNull(diskFileUpload.getFileData(file2Id));

    }

    /**
     * Reads the whole classpath resource into memory and returns its length in bytes, the size
     * expected for the stored copy.
     */
    protected int resourceSize(String resource) throws IOException {
        return IOUtils.toByteArray(getClass().getClassLoader().getResourceAsStream(resource)).length;
    }
}
