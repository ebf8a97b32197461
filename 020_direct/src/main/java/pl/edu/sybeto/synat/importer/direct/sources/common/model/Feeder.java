package pl.edu.sybeto.synat.importer.direct.sources.common.model;

/**
 * Feeder of the data gathered from some source
 * 
 */
public interface Feeder<T> {

    /**
     * @return next value fed by this feeder
     */
    T feed();
}
