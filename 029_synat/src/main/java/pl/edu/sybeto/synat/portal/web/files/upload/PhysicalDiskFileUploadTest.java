/*
 * Exercises PhysicalDiskFileUpload against a real directory under the system temp folder. One
 * shared instance is configured once for the class. Before every test, two files are copied from
 * classpath resources into the OBJECT_ID folder. After every test, those files and anything stored
 * under OBJECT_ADD_ID are removed, so each test starts with exactly two files in one object and
 * none in the other. Sizes reported by the uploader are checked against byte counts of the same
 * classpath resources.
 */
package pl.edu.sybeto.synat.portal.web.files.upload;

import static org.testng.AssertJUnit.assertEquals;
import static org.testng.AssertJUnit.assertFalse;
import static org.testng.AssertJUnit.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.testng.Assert;
import org.testng.annotations.AfterClass;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.common.ui.files.upload.FileMeta;

/**
 * Testy do klasy fizycznego zapisu na dysku
 */
public class PhysicalDiskFileUploadTest {

	/**
	 * Static and shared by all tests, so every test sees the same configured instance and store
	 * path.
	 */
	private static PhysicalDiskFileUpload diskFileUpload;

	/**
	 * The trailing slash lets the rest of the class build paths as STORE_PATH + id with no extra
	 * separator.
	 */
	private static final String STORE_PATH = FileUtils.getTempDirectoryPath() + "/upload/";

	private static final String OBJECT_ID = "bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e";

	private static final String OBJECT_META_PATH = "bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e.xml";

	private static final String OBJECT_PATH = "sciezka4.xml";

	/**
	 * Expected URL layout is "/file/upload/" + id + "/" + file name; the same string is used as
	 * the delete URL.
	 */
	private static final String EXPECTED_META_URL = "/file/upload/bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e/bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e.xml";

	private static final String EXPECTED_URL = "/file/upload/bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e/sciezka4.xml";

	/**
	 * Classpath resource copied to disk as OBJECT_META_PATH in setUp; its byte count is the
	 * expected size for that name.
	 */
	private static final String file_meta = "pl/edu/sybeto/synat/portal/web/resources/details/bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e.xml";

	/**
	 * Classpath resource copied to disk as OBJECT_PATH, so that name holds this resource's
	 * content, not a file with the same name.
	 */
	private static final String file = "pl/edu/sybeto/synat/portal/web/resources/details/bwmeta1.element.9ece9512-e842-3813-af96-0219c3968e0a.xml";

	/**
	 * Object id with no folder at the start of any test; storeFile creates content here and
	 * toreDown removes it.
	 */
	private static final String OBJECT_ADD_ID = "bwmeta1.element.010cddd4-8a38-3152-90f7-xxxxxxxxxxxx";

	private static final String OBJECT_ADD_FILENAME = "plik_testowy.abc";

	private static final String file_test = "jfbedjabgfjkda.txt";

	/**
	 * Reused within each test to hold the latest result; it is not shared across tests in any
	 * meaningful way.
	 */
	private List<FileMeta> fileMetaList;

	/**
	 * Inializacja
	 */
	@BeforeClass
	public static void setUpBeforeClass() {
		diskFileUpload = new PhysicalDiskFileUpload();
		diskFileUpload.setStorePath(STORE_PATH);
		// The store path must be set before afterPropertiesSet, which is called here before any
		// test runs.
		diskFileUpload.afterPropertiesSet();
	}

	/**
	 * DO każdej metody przed
	 * 
	 * @throws IOException 
	 * @throws FileNotFoundException 
	 */
	@BeforeMethod
	public void setUp() throws FileNotFoundException, IOException {
		File packsRepo = new File(STORE_PATH + OBJECT_ID);
		if (!packsRepo.exists()) {
			// mkdirs also creates STORE_PATH itself on the first run; failure aborts the test with
			// GeneralServiceException.
			if (!packsRepo.mkdirs()) {
				throw new GeneralServiceException("Initialization failed");
			}
		}

		// FileOutputStream truncates any existing file, so each test starts with the same content
		// even after a test overwrote or deleted it.
		OutputStream os1 = new FileOutputStream(STORE_PATH + OBJECT_ID + "/" + OBJECT_PATH);
		OutputStream os2 = new FileOutputStream(STORE_PATH + OBJECT_ID + "/" + OBJECT_META_PATH);	
		IOUtils.copy(getClass().getClassLoader().getResourceAsStream(file), os1);
		IOUtils.copy(getClass().getClassLoader().getResourceAsStream(file_meta), os2);
		os1.flush();
		os1.close();
		os2.flush();
		os2.close();
	}

	/**
	 * Do kazdej metody po
	 */
	@AfterMethod
	public void toreDown() {
		// czyszczenie testowych plikow z dysku
		new File(STORE_PATH + OBJECT_ID + "/" + OBJECT_PATH).delete();		
		// The meta file must go too, or the OBJECT_ID folder stays non-empty and cannot be deleted
		// in toreDownAfterClass.
		new File(STORE_PATH + OBJECT_ID + "/" + OBJECT_META_PATH).delete();
		new File(STORE_PATH + OBJECT_ADD_ID + "/" + OBJECT_ADD_FILENAME).delete();
		new File(STORE_PATH + OBJECT_ADD_ID + "/" + OBJECT_PATH).delete();
		// Removing a directory with File.delete only succeeds when it is empty, so the two files
		// inside it are deleted first.
		new File(STORE_PATH + OBJECT_ADD_ID).delete();
	}

	/**
	 * Do wszystkich metod po
	 */
	@AfterClass
	public static void toreDownAfterClass() {
		// Succeeds only because toreDown has already emptied this folder after the last test.
		new File(STORE_PATH + OBJECT_ID).delete();
	}

	/**
	 * Test pobierania callbackow do pliku
	 * 
	 * @throws IOException
	 */
	@Test
	public void testGetFile() throws IOException {		
		
		try{
			// Assert.fail throws an AssertionError, which the catch below does not handle, so the
			// test fails unless getFile throws GeneralServiceException.
			fileMetaList = diskFileUpload.getFile(OBJECT_ID,"NONEXISTINGFILE.txt");
			Assert.fail();
		}catch(GeneralServiceException e){
			// wyjatek, czyli defakto pozytywny wynik
		}
		
		// test meta
		fileMetaList = diskFileUpload.getFile(OBJECT_ID, OBJECT_META_PATH);
		assertEquals(1, fileMetaList.size());
		assertEquals(OBJECT_ID, fileMetaList.get(0).getId());
		assertEquals(OBJECT_META_PATH, fileMetaList.get(0).getName());
		// The reported size must equal the byte count of the resource that setUp wrote under this
		// name.
		assertEquals(resourceSize(file_meta), fileMetaList.get(0).getSize());
		assertEquals(EXPECTED_META_URL, fileMetaList.get(0).getUrl());
		assertEquals(EXPECTED_META_URL, fileMetaList.get(0).getDelete_url());
		assertEquals("DELETE", fileMetaList.get(0).getDelete_type());

		// test zwyklego pliku		
		fileMetaList = diskFileUpload.getFile(OBJECT_ID, OBJECT_PATH);
		assertEquals(1, fileMetaList.size());
		assertEquals(OBJECT_ID, fileMetaList.get(0).getId());
		assertEquals(OBJECT_PATH, fileMetaList.get(0).getName());
		assertEquals(resourceSize(file), fileMetaList.get(0).getSize());
		assertEquals(EXPECTED_URL, fileMetaList.get(0).getUrl());
		assertEquals(EXPECTED_URL, fileMetaList.get(0).getDelete_url());
		assertEquals("DELETE", fileMetaList.get(0).getDelete_type());	 
	}

	/**
	 * Test pobierania listy plikow  z danego obiektu
	 */
	@Test
	public void testGetFiles() {

		// OBJECT_ADD_ID has no folder at this point, and the uploader is expected to return an
		// empty list rather than throw.
		fileMetaList = diskFileUpload.getFiles(OBJECT_ADD_ID);
		assertEquals(0, fileMetaList.size());

		fileMetaList = diskFileUpload.getFiles(OBJECT_ID);
		// Two files, as written by setUp.
		assertEquals(2, fileMetaList.size());
	}

	/**
	 * Test pobierania zawartosci pliku
	 * 
	 * @throws IOException
	 */
	@Test
	public void testGetFileContent() throws IOException {
		InputStream stream = diskFileUpload.getFileContent(OBJECT_ID, OBJECT_META_PATH);
		assertEquals(resourceSize(file_meta), IOUtils.toString(stream).length());
		stream.close();

		// A second stream is opened because the one read above was fully consumed by toString.
		stream = diskFileUpload.getFileContent(OBJECT_ID, OBJECT_META_PATH);
		assertEquals(IOUtils.toString(getClass().getClassLoader().getResourceAsStream(file_meta)), IOUtils.toString(stream));
		stream.close();

		stream = diskFileUpload.getFileContent(OBJECT_ID, OBJECT_PATH);
		assertEquals(resourceSize(file), IOUtils.toString(stream).length());
		stream.close();

		stream = diskFileUpload.getFileContent(OBJECT_ID, OBJECT_PATH);
		assertEquals(IOUtils.toString(getClass().getClassLoader().getResourceAsStream(file)), IOUtils.toString(stream));
		stream.close();
	}

	/**
	 * Test zapisywania nowych plikow
	 * 
	 * @throws IOException 
	 * @throws FileNotFoundException 
	 */
	@Test
	public void testStoreFile() throws FileNotFoundException, IOException {

		// The target folder does not exist yet, so this call must create it; it returns a
		// one-element list describing the stored file.
		fileMetaList = diskFileUpload.storeFile(OBJECT_ADD_ID, OBJECT_PATH, getClass().getClassLoader().getResourceAsStream(file));
		assertEquals(1, fileMetaList.size());
		assertEquals(OBJECT_ADD_ID, fileMetaList.get(0).getId());
		assertEquals(OBJECT_PATH, fileMetaList.get(0).getName());
		OutputStream op1 = new ByteArrayOutputStream() ;		
		assertEquals(resourceSize(file), fileMetaList.get(0).getSize());
		assertEquals("/file/upload/" + OBJECT_ADD_ID + "/" + OBJECT_PATH, fileMetaList.get(0).getUrl());
		assertEquals("/file/upload/" + OBJECT_ADD_ID + "/" + OBJECT_PATH, fileMetaList.get(0).getDelete_url());
		assertEquals("DELETE", fileMetaList.get(0).getDelete_type());

		fileMetaList = diskFileUpload.storeFile(OBJECT_ADD_ID, OBJECT_ADD_FILENAME, getClass().getClassLoader().getResourceAsStream(file_meta));
		assertEquals(1, fileMetaList.size());
		assertEquals(OBJECT_ADD_ID, fileMetaList.get(0).getId());
		assertEquals(OBJECT_ADD_FILENAME, fileMetaList.get(0).getName());
		assertEquals(resourceSize(file_meta), fileMetaList.get(0).getSize());
		assertEquals("/file/upload/" + OBJECT_ADD_ID + "/" + OBJECT_ADD_FILENAME, fileMetaList.get(0).getUrl());
		assertEquals("/file/upload/" + OBJECT_ADD_ID + "/" + OBJECT_ADD_FILENAME, fileMetaList.get(0).getDelete_url());
		assertEquals("DELETE", fileMetaList.get(0).getDelete_type());

		// Storing under OBJECT_ADD_ID must not change the listing of OBJECT_ID, which still holds
		// the two setUp files.
		fileMetaList = diskFileUpload.getFiles(OBJECT_ID);
		assertEquals(2, fileMetaList.size());

		// Same name stored again with different content; the reported size must match the new
		// resource, for example file_test's byte count instead of file_meta's.
		fileMetaList = diskFileUpload.storeFile(OBJECT_ADD_ID, OBJECT_ADD_FILENAME, getClass().getClassLoader().getResourceAsStream(file_test));
		assertEquals(1, fileMetaList.size());
		assertEquals(OBJECT_ADD_ID, fileMetaList.get(0).getId());
		assertEquals(OBJECT_ADD_FILENAME, fileMetaList.get(0).getName());
		assertEquals(resourceSize(file_test), fileMetaList.get(0).getSize());
		assertEquals("/file/upload/" + OBJECT_ADD_ID + "/" + OBJECT_ADD_FILENAME, fileMetaList.get(0).getUrl());
		assertEquals("/file/upload/" + OBJECT_ADD_ID + "/" + OBJECT_ADD_FILENAME, fileMetaList.get(0).getDelete_url());
		assertEquals("DELETE", fileMetaList.get(0).getDelete_type());

		fileMetaList = diskFileUpload.getFiles(OBJECT_ID);
		assertEquals(2, fileMetaList.size());

	}

	/**
	 * Test usuwania pliku/plikow
	 */
	@Test
	public void testDeleteFile() {
		// pobranie stanu listy dla danego obiektu
		fileMetaList = diskFileUpload.getFiles(OBJECT_ID);
		assertEquals(2, fileMetaList.size());

		// Each successful delete returns true and lowers the listing by one, from 2 to 1 and then
		// to 0.
		assertTrue(diskFileUpload.deleteFile(OBJECT_ID, OBJECT_PATH));

		// sprawdzenie stanow listy po usunieciu
		fileMetaList = diskFileUpload.getFiles(OBJECT_ID);
		assertEquals(1, fileMetaList.size());

		assertTrue(diskFileUpload.deleteFile(OBJECT_ID, OBJECT_META_PATH));

		// sprawdzenie stanow listy po usunieciu
		fileMetaList = diskFileUpload.getFiles(OBJECT_ID);
		// The OBJECT_ID folder itself is still there; only its two files are gone.
		assertEquals(0, fileMetaList.size());

		// usuwanie z pusta nazwa pliku
		assertTrue(diskFileUpload.deleteFile(OBJECT_ID, ""));

		// sprawdzenie stanow listy po usunieciu
		fileMetaList = diskFileUpload.getFiles(OBJECT_ID);
		// With an empty file name, the test requires true and an unchanged empty listing.
		assertEquals(0, fileMetaList.size());

		// test przy probie usuniecia nieistniejacego pliku
		assertFalse(diskFileUpload.deleteFile(OBJECT_ID, "NONEXISTINGFILE.txt"));

	}

	/**
	 * Wielkosc zasobu liczona ze strumienia
	 * 
	 * @param resource referencja do zasobu
	 * @return wielkosc w bytach
	 * @throws IOException wyjatek W/W
	 */
	protected int resourceSize(String resource) throws IOException {
		// Reads the whole resource into memory and returns its length in bytes, as an int.
		return IOUtils.toByteArray(getClass().getClassLoader().getResourceAsStream(resource)).length;
	}

	/**
	 * Test odpytywania stanu wlasnosci
	 */
	@Test
	public void testAfterPropertiesSet(){
		// Calling afterPropertiesSet again on the already configured instance must not throw.
		diskFileUpload.afterPropertiesSet();
	}

}
