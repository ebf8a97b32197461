/*
 * Checks that the filesystem extractor, when resumed with a token naming a package directory that
 * no longer exists, lists the package directories that follow it. The test builds a temporary root
 * holding p1 and p3, each with a meta.xml, and passes a token for the absent p2. Only p3 is
 * expected back.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.impl.filesystem;

import static org.testng.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataRequestWithToken;

/**
 * A scan resumed from a package that is gone goes on with the packages named after it.
 */
public class FilesystemPackageExtractorTest {

    @Test
    public void resumeFromRemovedPackageListsTheLaterPackages() throws Exception {
        Path root = Files.createTempDirectory("packages");
        // p2 is left out so that the resume token below points at a package that is not on disk.
        for (String name : new String[] { "p1", "p3" }) {
            Files.createDirectory(root.resolve(name));
            Files.write(root.resolve(name).resolve("meta.xml"), "<x/>".getBytes());
        }
        // The token is the full path of the missing p2. p1 sorts before it and p3 after it, so
        // resuming should skip p1 and keep p3.
        DataRequestWithToken request = new DataRequestWithToken(new FileSystemResource(root.toFile()),
                root.resolve("p2").toString());

        List<String> names = new ArrayList<String>();
        for (Iterator<Resource> it = new FilesystemPackageExtractor().getResourceIterator(request); it.hasNext();) {
            names.add(it.next().getFilename());
        }

        // Comparing the list's string form checks count and order at once: exactly one entry, p3.
        assertEquals(names.toString(), "[p3]");
    }
}
