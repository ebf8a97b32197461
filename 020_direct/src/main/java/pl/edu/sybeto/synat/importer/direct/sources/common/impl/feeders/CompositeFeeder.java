/*
 * Chains several feeders, asking them in iteration order and returning the first non-null value;
 * any delegate implementing RecursiveFeeder is given the composite itself as its delegate.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.impl.feeders;

import java.io.Serializable;

import pl.edu.sybeto.synat.importer.direct.sources.common.model.Feeder;

public class CompositeFeeder<F extends Serializable> implements pl.edu.sybeto.synat.importer.direct.sources.common.model.Feeder<F> {

    private final Iterable<Feeder<F>> delegates;

    public CompositeFeeder(Iterable<Feeder<F>> delegates) {
        this.delegates = delegates;
        // The same iterable is walked again on every feed, so it must support repeated iteration.
        for (pl.edu.sybeto.synat.importer.direct.sources.common.model.Feeder<F> delegate: delegates) {
            if (delegate instanceof RecursiveFeeder)
                ((RecursiveFeeder<F>) delegate).setDelegate(this);
        }
    }

    @Override
    public F feed() {
        for (pl.edu.sybeto.synat.importer.direct.sources.common.model.Feeder<F> delegate : delegates) {
            F value = delegate.feed();
            if (value != null) {
                return value;
            }
        }
        // Null when every delegate returns null or there are no delegates.
        return null;
    }

}
