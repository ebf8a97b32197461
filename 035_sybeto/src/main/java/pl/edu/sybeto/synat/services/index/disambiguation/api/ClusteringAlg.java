package pl.edu.sybeto.synat.services.index.disambiguation.api;

import java.util.Iterator;
import java.util.Set;

import pl.edu.sybeto.synat.api.services.index.personality.model.Contribution;

/**
 * Interfejs algorytmu grupowania klastrowego.
 * 
 */
public interface ClusteringAlg {

    /**
     * Udostepnia algorytmowi byt personalizacji.
     * @param contribution
     */
    abstract void addContribution(Contribution contribution);

    /**
     * The same as addContribution, under the name the generic form of this interface gives it.
     */
    default void addItem(Contribution contribution) {
        addContribution(contribution);
    }

    /**
     * Uruchomienie algorytmu.
     * @return Iterator<Set<Contribution>>
     */
    abstract Iterator<Set<Contribution>> runAlgorithm();
    
    /**
     * Resetuje algorytm, usuwajc wszystkie byty i klastry.
     */
    public void reset();
}
