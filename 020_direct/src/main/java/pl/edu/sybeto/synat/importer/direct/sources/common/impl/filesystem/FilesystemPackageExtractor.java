/*
 * Supplies resources for a filesystem request by walking the source directory, directories
 * included, in pathComparator order. The walk goes through an AcceptDirectoriesWithFilesVisitor
 * wrapped around the request's own visitor, and each path is mapped to a Resource.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.impl.filesystem;

import com.google.common.collect.Iterators;

import java.nio.file.FileVisitor;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Iterator;

import org.springframework.core.io.Resource;

import pl.edu.sybeto.synat.importer.direct.sources.common.impl.PackageExtractorBase;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.filesystem.visitors.AcceptDirectoriesWithFilesVisitor;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.functions.PathToResourceFunction;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataRequest;

public class FilesystemPackageExtractor extends PackageExtractorBase {

    /**
     * Directories before files, then by file name, unless replaced through the setter.
     */
    private Comparator<Path> pathComparator = FilePathWalker.PATH_COMPARATOR;

    public void setPathComparator(Comparator<Path> pathComparator) {
        this.pathComparator = pathComparator;
    }

    @Override
    protected Iterator<Resource> getResourceIterator(DataRequest request) {
        // A new walker per request, so a comparator set later applies from the next request on.
        FilePathWalker walker = new FilePathWalker(pathComparator, true);
        Path rootDirectory = FilesystemUtils.getDirectory(request.getSource());
        FileVisitor<Path> visitor = FilesystemUtils.createVisitor(request);
        // The root directory is listed only on the first hasNext or next call of the returned
        // iterator.
        Iterator<Path> pathIterator = walker.listFiles(rootDirectory, new AcceptDirectoriesWithFilesVisitor(rootDirectory, visitor));
        return Iterators.transform(pathIterator, new PathToResourceFunction());
    }
}
