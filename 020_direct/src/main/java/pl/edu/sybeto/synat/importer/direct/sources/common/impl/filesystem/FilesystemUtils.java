/*
 * Two package-level helpers for the filesystem extractors. createVisitor chooses where a walk
 * starts from the request's resumption token. getDirectory turns a source resource into a
 * normalized local directory path and reports anything else as WrongSourceException.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.impl.filesystem;

import java.io.IOException;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;

import pl.edu.sybeto.synat.importer.direct.sources.common.exceptions.WrongSourceException;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.filesystem.visitors.AcceptAllVisitor;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.filesystem.visitors.ResumptionVisitor;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataRequest;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataRequestWithToken;

/**
 * A container class only to extract some functions common for filesystem classes.
 *
 */
public abstract class FilesystemUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(FilesystemUtils.class);

    /**
     * Builds the file visitor from the given request.
     */
    static FileVisitor<Path> createVisitor(DataRequest request) {
        // Only token-bearing requests resume; a null token, any other token type or a failed file
        // lookup falls through to AcceptAllVisitor, so the walk starts from the beginning.
        if (request instanceof DataRequestWithToken) {
            Object token = ((DataRequestWithToken) request).getToken();
            if (token instanceof String)
                return new ResumptionVisitor((String) token);
            else if (token instanceof Path) {
                return new ResumptionVisitor((Path) token);
            } else if (token instanceof Resource) {
                try {
                    // Spring throws IOException when the resource cannot be resolved to a file;
                    // that is logged and not rethrown.
                    return new ResumptionVisitor(((Resource) token).getFile().getAbsolutePath());
                } catch (IOException e) {
                    LOGGER.warn("Error while building resumption visitor", e);
                }
            }
        }
        return new AcceptAllVisitor();
    }

    /** Returns Java Path for directory pointed by URL; throws {@code WrongSourceException} if URL is not a directory */
    static Path getDirectory(Resource resource) {
        try {
            // normalize drops redundant '.' and '..' segments before the check.
            Path path = Paths.get(resource.getURI()).normalize();
            // Links are not followed, so a symbolic link to a directory is rejected.
            if (!Files.isDirectory(path, LinkOption.NOFOLLOW_LINKS)) {
                throw new WrongSourceException("URL: " + resource + " has to be a directory");
            }
            return path;
        } catch (IOException e) {
            throw new WrongSourceException("URL: " + resource + " has to be a directory");
        }
    }
}
