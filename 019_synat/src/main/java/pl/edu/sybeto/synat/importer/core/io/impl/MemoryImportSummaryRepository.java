/*
 * Keeps summaries in a LinkedHashMap under the object's own lock, so concurrent creates, updates
 * and queries run one at a time; listing order follows the first insertion of each id.
 */
package pl.edu.sybeto.synat.importer.core.io.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.importer.core.io.ImportSummaryRepository;
import pl.edu.sybeto.synat.importer.core.model.ImportSummary;

/**
 * Import summaries kept in memory by process id, listed in the order they were created.
 */
public class MemoryImportSummaryRepository implements ImportSummaryRepository {

    private final Map<String, ImportSummary> summaries = new LinkedHashMap<String, ImportSummary>();

    @Override
    public synchronized String createImportSummary(ImportSummary summary) {
        summaries.put(summary.getId(), summary);
        return summary.getId();
    }

    @Override
    public synchronized void updateImportSummary(ImportSummary summary) {
        // Re-putting an existing id keeps that id's original position in the listing, since
        // LinkedHashMap keeps insertion order on re-put.
        summaries.put(summary.getId(), summary);
    }

    @Override
    public synchronized ImportSummary fetchImportSymmary(String importId) {
        return summaries.get(importId);
    }

    @Override
    public synchronized CountableResult<ImportSummary> queryImports(int first, int count) {
        List<ImportSummary> all = new ArrayList<ImportSummary>(summaries.values());
        // Bounds are clamped to the size: with 5 summaries, first 3 and count 10 give the last 2,
        // and first 7 gives an empty page; the total stays 5.
        List<ImportSummary> page = all.subList(Math.min(first, all.size()), Math.min(first + count, all.size()));
        return new CountableResult<ImportSummary>(new ArrayList<ImportSummary>(page), all.size());
    }

}
