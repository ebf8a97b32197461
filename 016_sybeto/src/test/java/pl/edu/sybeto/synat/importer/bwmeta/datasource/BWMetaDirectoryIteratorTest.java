/*
 * Zips two bwmeta files and a text file, then checks that BWMetaDirectoryIterator lists only the
 * bwmeta files, each with its id, version, store path and content.
 */
package pl.edu.sybeto.synat.importer.bwmeta.datasource;

import static org.testng.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;
import org.testng.annotations.Test;

public class BWMetaDirectoryIteratorTest {

    @Test
    public void readsEveryBwmetaFileOfThePacksInTheDirectory() throws Exception {
        File source = Files.createTempDirectory("bwmeta-source").toFile();
        File extracted = Files.createTempDirectory("bwmeta-extracted").toFile();
        // The entries are written b before a, and readme.txt sits outside the metadata folder.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(source, "pack.zip")))) {
            for (String name : new String[] { "pack/metadata/bwmeta-2.1/b.xml", "pack/metadata/bwmeta-2.1/a.xml", "pack/readme.txt" }) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(("<bwmeta>" + name + "</bwmeta>").getBytes("UTF-8"));
                zip.closeEntry();
            }
        }

        BWMetaDirectoryIterator iterator = new BWMetaDirectoryIterator(source.getPath(), extracted);
        List<String> read = new ArrayList<String>();
        while (iterator.hasNext()) {
            BWMetaFile file = iterator.next();
            // Each file is flattened into one string of id, version, store path part and content,
            // so one assertion checks all four.
            read.add(file.getId() + " " + file.getVersion() + " " + file.buildStorePathPart() + " "
                    + IOUtils.toString(file.getResource().getInputStream(), "UTF-8"));
        }

        assertEquals(read.size(), 2);
        // The a file comes first although it was zipped second. The id drops .xml, the version is
        // the parent folder name, and the store path drops the pack folder.
        assertEquals(read.get(0), "a bwmeta-2.1 metadata/bwmeta-2.1/a.xml <bwmeta>pack/metadata/bwmeta-2.1/a.xml</bwmeta>");
        assertEquals(read.get(1), "b bwmeta-2.1 metadata/bwmeta-2.1/b.xml <bwmeta>pack/metadata/bwmeta-2.1/b.xml</bwmeta>");
    }

}
