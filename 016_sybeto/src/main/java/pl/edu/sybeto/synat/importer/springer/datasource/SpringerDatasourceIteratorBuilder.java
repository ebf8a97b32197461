/*
 * Turns a folder of zip packages into a list of article folders for the import process. build
 * extracts each zip into a fresh temporary folder, walks that folder breadth first and collects
 * one SpringerFile per folder that holds a metadata file. It then wraps the list in an iterator
 * whose clean step deletes the temporary folder. getIdExtractor hands the import the id each
 * SpringerFile was built with, so the ids stay the relative paths computed during the walk.
 */
package pl.edu.sybeto.synat.importer.springer.datasource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.springframework.core.io.FileSystemResource;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.importer.common.tools.ArchiveExtractorImpl;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.iterator.IdExtractor;
import pl.edu.sybeto.synat.importer.core.datasource.ListSourceIterator;
import pl.edu.sybeto.synat.services.process.iterator.SourceIterator;
import pl.edu.sybeto.synat.services.process.iterator.SourceIteratorBuilder;

/**
 * The articles of the Springer packages (zip files) in the folder "sourceDirectory": the packages are
 * extracted to a temporary folder, and each folder there that holds a metadata file (".xml.Meta",
 * ".xml.meta" or ".xml") is one {@link SpringerFile}, its id the folder's path under the pack (e.g.
 * "JOU=20001/VOL=2024.5/ISU=3/ART=2024_3"), so the same article folder name in two journals gives two ids.
 */
public class SpringerDatasourceIteratorBuilder implements SourceIteratorBuilder<SpringerFile> {

    @Override
    public SourceIterator<SpringerFile> build(ProcessContext ctx) {
        // The source folder comes from the context's aux parameters; without it the build fails at
        // once, before any temporary folder is made.
        String sourceDirectory = (String) ctx.getAuxParam("sourceDirectory");
        Assert.notNull(sourceDirectory, "sourceDirectory is null");
        final File extracted;
        try {
            // Each build gets its own temporary folder, so separate builds do not share extracted
            // files.
            extracted = Files.createTempDirectory("springer-import").toFile();
        } catch (IOException e) {
            throw new GeneralServiceException(e);
        }
        // listFiles gives null when the path is not a directory or cannot be read, and that is
        // reported as a bad argument.
        File[] packs = new File(sourceDirectory).listFiles();
        if (packs == null) {
            throw new IllegalArgumentException("Not a directory: " + sourceDirectory);
        }
        ArchiveExtractorImpl extractor = new ArchiveExtractorImpl();
        for (File pack : packs) {
            // Only files ending in .zip are extracted; other files in the source folder are
            // ignored.
            if (pack.getName().endsWith(".zip")) {
                extractor.extractFilesFromZip(new FileSystemResource(pack), extracted);
            }
        }
        final List<SpringerFile> articles = new ArrayList<SpringerFile>();
        // Queue of folders still to visit. Subfolders are appended as they are found, which gives
        // a breadth-first walk, so articles are listed level by level.
        LinkedList<File> folders = new LinkedList<File>();
        folders.add(extracted);
        while (!folders.isEmpty()) {
            File folder = folders.poll();
            File[] files = folder.listFiles();
            boolean article = false;
            // A folder that cannot be listed counts as empty.
            for (File file : files == null ? new File[0] : files) {
                String name = file.getName();
                if (file.isDirectory()) {
                    folders.add(file);
                } else if (name.endsWith(".xml.Meta") || name.endsWith(".xml.meta") || name.endsWith(".xml")) {
                    article = true;
                }
            }
            // A folder is one article however many metadata files it has, and its subfolders are
            // still walked. The extracted root relativizes to an empty path, so metadata lying
            // directly in it gets the id "".
            if (article) {
                // Separators are turned into '/' so that ids have the same form on every platform.
                articles.add(new SpringerFile(extracted.toPath().relativize(folder.toPath()).toString().replace(File.separatorChar, '/'), folder));
            }
        }
        return new ListSourceIterator<SpringerFile>(articles) {

            // Deleting the temporary folder is left to clean, because the SpringerFile folders
            // must stay readable while the iterator is in use.
            @Override
            public void clean() {
                FileUtils.deleteQuietly(extracted);
            }
        };
    }

    @Override
    public IdExtractor<SpringerFile> getIdExtractor() {
        return new IdExtractor<SpringerFile>() {
            @Override
            public String getId(SpringerFile element) {
                return element.getId();
            }
        };
    }
}
