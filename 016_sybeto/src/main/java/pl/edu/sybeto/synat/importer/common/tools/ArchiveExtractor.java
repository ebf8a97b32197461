/*
 * Unpacks a gzipped tarball or a zip resource into a target directory.
 */
package pl.edu.sybeto.synat.importer.common.tools;

import java.io.File;
import java.io.IOException;

import org.springframework.core.io.Resource;

public interface ArchiveExtractor {
    public void extractFilesFromTarball(Resource pack, File temp) throws IOException;

    public void extractFilesFromZip(Resource pack, File temp);
}
