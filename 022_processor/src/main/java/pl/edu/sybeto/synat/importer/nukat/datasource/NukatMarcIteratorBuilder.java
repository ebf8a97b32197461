/*
 * Reads every MARC record from the MARC XML files in a directory named by the process context and
 * offers them as a source iterator, together with an id extractor. build checks the parameter and
 * lists and sorts the directory. It then parses each matching file completely into one in-memory
 * list before wrapping it. Records therefore come out grouped by file, in file-name order, and in
 * file order within each file.
 */
package pl.edu.sybeto.synat.importer.nukat.datasource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.marc4j.MarcXmlReader;
import org.marc4j.marc.Record;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.iterator.IdExtractor;
import pl.edu.sybeto.synat.importer.core.datasource.ListSourceIterator;
import pl.edu.sybeto.synat.services.process.iterator.SourceIterator;
import pl.edu.sybeto.synat.services.process.iterator.SourceIteratorBuilder;

/**
 * The MARC records of the MARC XML files (".xml") in the folder "sourceDirectory", in the order of the
 * files' names; a record's id is its control number (field 001).
 */
public class NukatMarcIteratorBuilder implements SourceIteratorBuilder<Record> {

    @Override
    public SourceIterator<Record> build(ProcessContext ctx) {
        String sourceDirectory = (String) ctx.getAuxParam("sourceDirectory");
        // A missing parameter fails here with the given message rather than later inside File.
        Assert.notNull(sourceDirectory, "sourceDirectory is null");
        File[] files = new File(sourceDirectory).listFiles();
        // listFiles gives null when the path is not a directory or cannot be read, so this
        // replaces a NullPointerException at the sort with a clear error.
        if (files == null) {
            throw new IllegalArgumentException("Not a directory: " + sourceDirectory);
        }
        // File ordering compares path names character by character, so "b10.xml" sorts before
        // "b9.xml".
        Arrays.sort(files);
        final List<Record> records = new ArrayList<Record>();
        for (File file : files) {
            // Subdirectories are skipped, and the suffix test is case-sensitive, so a file ending
            // in ".XML" is skipped too.
            if (file.isFile() && file.getName().endsWith(".xml")) {
                // try-with-resources closes each file even when reading it fails part way.
                try (InputStream in = new FileInputStream(file)) {
                    MarcXmlReader reader = new MarcXmlReader(in);
                    while (reader.hasNext()) {
                        records.add(reader.next());
                    }
                } catch (IOException e) {
                    throw new GeneralServiceException(e);
                }
            }
        }
        return new ListSourceIterator<Record>(records);
    }

    @Override
    public IdExtractor<Record> getIdExtractor() {
        return new IdExtractor<Record>() {
            @Override
            public String getId(Record element) {
                return element.getControlNumber();
            }
        };
    }
}
