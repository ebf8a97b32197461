package pl.edu.sybeto.synat.importer.springer.converter.model;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.application.model.bwmeta.YExportable;

/**
 * What parsing a journal gives: the elements to add to the result, and the elements already in the
 * result that are to be removed.
 */
public class JournalParsingResult {

    /**
     * Both lists are mutable and handed out as they are, so callers fill them through the getters.
     */
    private final List<YExportable> elementsToAdd = new ArrayList<YExportable>();
    private final List<YExportable> elementsToRemove = new ArrayList<YExportable>();

    public List<YExportable> getElementsToAdd() {
        return elementsToAdd;
    }

    public List<YExportable> getElementsToRemove() {
        return elementsToRemove;
    }

}
