/*
 * A feeder that accepts another feeder as delegate; CompositeFeeder hands itself to such members.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.impl.feeders;

import pl.edu.sybeto.synat.importer.direct.sources.common.model.Feeder;

public interface RecursiveFeeder<T> extends pl.edu.sybeto.synat.importer.direct.sources.common.model.Feeder<T> {

    public void setDelegate(Feeder<T> delegate);
}
