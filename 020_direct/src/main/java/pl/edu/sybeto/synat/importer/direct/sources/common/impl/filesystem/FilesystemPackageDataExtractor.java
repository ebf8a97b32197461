package pl.edu.sybeto.synat.importer.direct.sources.common.impl.filesystem;

import com.google.common.collect.Iterators;

import java.nio.file.FileVisitor;
import java.nio.file.Path;
import java.util.Iterator;

import org.springframework.core.io.Resource;

import pl.edu.sybeto.synat.importer.direct.sources.common.impl.PackageDataExtractorBase;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.filesystem.visitors.AcceptAllVisitor;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.functions.PathToResourceFunction;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.state.State;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.state.StateFactory;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataRequest;

/**
 * This package data extractor fills package (depending on state implementation) with resources found in root directory given in
 * data request. The iteration over resources is given by the FilePathWalker set
 * and its resources order and iteration mode.
 * Every path traversed is transformed to a resource to be returned.
 *
 * @param <T>
 *            state enclosed in package, used to include extraction info or such into package extracted  
 */
public class FilesystemPackageDataExtractor<T extends State> extends PackageDataExtractorBase<T> {

    /**
     * Must be set through setWalker before getResources is called, or listFiles is invoked on
     * null.
     */
    private FilePathWalker walker;

    public FilesystemPackageDataExtractor(StateFactory<T> stateFactory) {
        super(stateFactory);
    }

    @Override
    protected Iterator<Resource> getResources(DataRequest request) {

        // The source has to resolve to a real directory, not a symbolic link, or
        // WrongSourceException is thrown.
        Path path = FilesystemUtils.getDirectory(request.getSource());
        // Every path under the root is accepted, with order and directory mode set by the walker.
        FileVisitor<Path> visitor = new AcceptAllVisitor();
        Iterator<Path> packages = walker.listFiles(path, visitor);
        return Iterators.transform(packages, new PathToResourceFunction());
    }

    public void setWalker(FilePathWalker walker) {
        this.walker = walker;
    }
}
