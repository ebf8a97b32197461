package pl.edu.sybeto.synat.services.index.disambiguation.api;

/**
 * Miara do oceny odleglosci miedzy atrybutami.
 */
public interface Measure {

    /**
     * Only distances below getMaxDistance let two clusters merge.
     */
    double countDistance(Exponent exponent1, Exponent exponent2);
    
    double getMaxDistance();
}
