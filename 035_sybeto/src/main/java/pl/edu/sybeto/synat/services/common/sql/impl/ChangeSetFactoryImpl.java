/*
 * Change set factory backed by a fixed list given at construction.
 */
package pl.edu.sybeto.synat.services.common.sql.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pl.edu.sybeto.synat.services.common.sql.ChangeSet;
import pl.edu.sybeto.synat.services.common.sql.ChangeSetFactory;

/**
 * Gives the change sets it was configured with, in their given order.
 */
public class ChangeSetFactoryImpl implements ChangeSetFactory {

    private final List<ChangeSet> changeSets;

    public ChangeSetFactoryImpl(List<ChangeSet> changeSets) {
        this.changeSets = changeSets;
    }

    @Override
    public Collection<ChangeSet> build() {
        // Copies the list on each call, so callers may change the returned collection without
        // touching the configured one; the ChangeSet objects themselves are shared.
        return new ArrayList<ChangeSet>(changeSets);
    }
}
