package pl.edu.sybeto.synat.importer.bwmeta.datasource;

import java.io.File;

import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;

/**
 * A BWmeta document to import: its id, the directory it was found under, its content and the
 * BWmeta version it is written in (null when unknown).
 */
public class BWMetaFile {

    private final String id;
    private final String rootDirectory;
    private final File file;
    private final Resource resource;
    private final String version;

    public BWMetaFile(String id, String rootDirectory, File file, String version) {
        this.id = id;
        this.rootDirectory = rootDirectory;
        this.file = file;
        this.resource = new FileSystemResource(file);
        this.version = version;
    }

    public BWMetaFile(String id, String rootDirectory, Resource resource, String version) {
        this.id = id;
        this.rootDirectory = rootDirectory;
        // Without a file, buildStorePathPart falls back to the id.
        this.file = null;
        this.resource = resource;
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public String getRootDirectory() {
        return rootDirectory;
    }

    public Resource getResource() {
        return resource;
    }

    public String getVersion() {
        return version;
    }

    /**
     * The path under which the document is kept in the store: for a file, its path from the
     * "metadata" directory it lies in (or, outside one, relative to the root directory; else its
     * name), with '/' separators; otherwise "metadata/" and the id.
     */
    public String buildStorePathPart() {
        if (file == null) {
            return "metadata/" + id;
        }
        String path = file.getAbsolutePath().replace(File.separatorChar, '/');
        // Takes the last "/metadata/", so /d/metadata/x/metadata/a.xml gives "metadata/a.xml". The
        // +1 drops the leading slash.
        int metadata = path.lastIndexOf("/metadata/");
        if (metadata >= 0) {
            return path.substring(metadata + 1);
        }
        // An empty root counts as none. The trailing '/' keeps root /d/in from matching
        // /d/inbox/a.xml.
        String root = rootDirectory == null || rootDirectory.isEmpty() ? null
                : new File(rootDirectory).getAbsolutePath().replace(File.separatorChar, '/') + "/";
        // E.g. root /d/in and file /d/in/j/a.xml give "j/a.xml". Files outside the root keep only
        // their name.
        return root != null && path.startsWith(root) ? path.substring(root.length()) : file.getName();
    }

}
