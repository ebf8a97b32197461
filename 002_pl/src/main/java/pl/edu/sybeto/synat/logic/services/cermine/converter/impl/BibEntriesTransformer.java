package pl.edu.sybeto.synat.logic.services.cermine.converter.impl;

import pl.edu.sybeto.synat.application.model.bibentry.BibEntry;

/**
 * Copies a reference parsed by the extraction library into the platform's BibEntry: the text and
 * every field with all its values, in order.
 */
public class BibEntriesTransformer {

    public BibEntry transform(pl.edu.sybeto.cermine.bibref.model.BibEntry source) {
        if (source == null) {
            return null;
        }
        BibEntry entry = new BibEntry(source.getText());
        // A key gets one addField call per value, in source order; e.g. two author values give two
        // calls.
        for (String key : source.getFieldKeys()) {
            for (String value : source.getAllFieldValues(key)) {
                entry.addField(key, value);
            }
        }
        return entry;
    }
}
