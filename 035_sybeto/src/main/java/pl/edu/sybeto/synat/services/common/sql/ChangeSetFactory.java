package pl.edu.sybeto.synat.services.common.sql;

import java.util.Collection;

/**
 * Creates the change sets of a database schema, in the order they are to be applied.
 */
public interface ChangeSetFactory {

    Collection<ChangeSet> build();
}
