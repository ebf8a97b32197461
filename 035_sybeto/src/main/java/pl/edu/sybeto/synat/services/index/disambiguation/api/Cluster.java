package pl.edu.sybeto.synat.services.index.disambiguation.api;

import java.util.Set;

import pl.edu.sybeto.synat.api.services.index.personality.model.Contribution;

/**
 * Interfejs definuje klastr reprezentujacy wskazana grupe bytow personalizacji (przez najczesciej wystepujace ich atrybuty).
 * 
 * @see Contribution
 * @see Exponent
 * 
 */
public interface Cluster {

    /**
     * Metoda pozwalajaca dodac byt personalizacji do klastra.
     * @param contribution
     */
    void addContribution(Contribution contribution);

    /**
     * Metoda zwracajaca kolekcja bytow personalizacji nalezacych do klastra.
     * @return Set<Contribution>
     */
    Set<Contribution> getVectors();
    
    /**
     * Metoda zwracajaca reprezentanta klastra. 
     * @return exponent - reprezentant klastra
     */
    Exponent getExponent();
    
    /**
     * Metoda przeliczajaca reprezentanta klastra.
     */
    void recomputeClusterExponent();
}
