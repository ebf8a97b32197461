package pl.edu.sybeto.synat.process.common.utils;

import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import pl.edu.sybeto.model.bwmeta.y.YContentDirectory;
import pl.edu.sybeto.model.bwmeta.y.YContentEntry;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.synat.logic.document.model.api.Document;

public abstract class YElementUtils {

    /**
     * Get common (logical) part of record metadata.
     * 
     * @param document
     *            document to be analyzed
     * @return metadata from document
     */
    public static YElement getYElement(Document document) {
        YExportable ye = document.getMetadata();
        if (ye instanceof YElement) {
            return (YElement) ye;
        }
        // Returns null for metadata of any other type. processYContents accepts that null and does
        // nothing.
        return null;
    }
    
    /**
     * Process all contents from YElement, including entries of nested directories.
     * 
     * @param yElement
     *            element to be processed
     * @param shouldDeletePredicate
     *            predicate deciding whether a content entry is removed
     */
    public static void processYContents(YElement yElement, Predicate<YContentEntry<?>> shouldDeletePredicate) {
        if (yElement == null) {
            return;
        }
        List<YContentEntry> rootContents = yElement.getContents();
        processYContents(rootContents, shouldDeletePredicate);
    }

    private static void processYContents(List<YContentEntry> rootContents, Predicate<YContentEntry<?>> shouldDeletePredicate) {
        Iterator<YContentEntry> iter = rootContents.iterator();
        while (iter.hasNext()) {
            YContentEntry entry = iter.next();
            
            if (entry instanceof YContentDirectory) {
                YContentDirectory yDirectory = (YContentDirectory) entry;
                // Nested entries are filtered before the directory itself is tested, so the
                // predicate sees the directory with its surviving entries. Removing the directory
                // drops them all.
                processYContents(yDirectory.getEntries(), shouldDeletePredicate);
            }
            if (shouldDeletePredicate.test(entry)) {
                // Removing through the iterator avoids ConcurrentModificationException. The entry
                // lists must support Iterator.remove.
                iter.remove();
            }
        }
    }
}
