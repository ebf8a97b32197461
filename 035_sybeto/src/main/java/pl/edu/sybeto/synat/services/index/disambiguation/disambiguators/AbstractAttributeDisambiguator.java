/*
 * Base class for attribute disambiguators that holds a per-attribute weight, 1.0 unless given,
 * which ExactAttributeDisambiguator multiplies into its score.
 */
package pl.edu.sybeto.synat.services.index.disambiguation.disambiguators;

import pl.edu.sybeto.synat.services.index.disambiguation.api.Disambiguator;

/**
 * Klasa abstrakcyjna bazujaca na podstawowym ocenianiu atrybutow.
 * 
 */
public abstract class AbstractAttributeDisambiguator implements Disambiguator {

    /**
     * Score levels 0, 1 and 2 stand for match, unknown and mismatch; multiplied by the weight,
     * they equal the values ExactAttributeDisambiguator returns.
     */
    public static final int YES = 0;
    public static final int DONTKNOWN = 1;
    public static final int NO = 2;

    protected final double weight;
    
    public AbstractAttributeDisambiguator(){
        this(1.0);
    }

    public AbstractAttributeDisambiguator(double weight) {
        this.weight = weight;
    }
    
    /**
     * Zwraca wage pojedynczego atrybutu.
     * 
     * @return wartosc double
     */
    public double getWeight(){
        return weight;
    }
}
