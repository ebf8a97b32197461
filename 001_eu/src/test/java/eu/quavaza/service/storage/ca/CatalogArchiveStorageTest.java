/*
 * Checks that a temporary content file is deleted, and its entry leaves refSet, once the handle
 * from streamToContentFile becomes unreachable without being released.
 */
package eu.quavaza.service.storage.ca;

import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.testng.annotations.Test;

public class CatalogArchiveStorageTest {

	@Test
	public void tempFileOfAHandleDroppedWithoutReleaseIsDeleted() throws Exception {
		CatalogArchiveStorage storage = new CatalogArchiveStorage();
		storage.setTempContentFolder(Files.createTempDirectory("content_tmp").toString());
		storage.setRefQueueTimeout(100);
		storage.afterPropertiesSet();
		try {
			// Only the File is kept, not the returned handle, so the handle can be garbage
			// collected.
			File file = storage.streamToContentFile("e1", "pdf#0", new ByteArrayInputStream(new byte[] { 1, 2, 3 })).getFile();
			// Up to 100 rounds of a GC request and a 100 ms sleep, about 10 s at most, until the
			// file is gone and refSet is empty.
			for (int i = 0; i < 100 && (file.exists() || !storage.refSet.isEmpty()); i++) {
				System.gc();
				Thread.sleep(100);
			}
			assertFalse(file.exists());
			assertTrue(storage.refSet.isEmpty());
		} finally {
			// destroy runs even when an assertion fails, so the storage's resources are released.
			storage.destroy();
		}
	}
}
