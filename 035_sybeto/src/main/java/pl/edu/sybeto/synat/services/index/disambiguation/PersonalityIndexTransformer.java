package pl.edu.sybeto.synat.services.index.disambiguation;

import pl.edu.sybeto.synat.api.services.index.personality.PersonalityIndex;

/**
 * Interfejs przeksztalcajacy indeks bytow personalizacji reprezentujacych bezpostrednie gromadzenie nauki do 
 * indeksu w ktorym wykonano jeden z algorytmow grupowania klastrowego.
 * 
 * @see PersonalityIndex
 * 
 */
public interface PersonalityIndexTransformer {

    /**
     * Metoda dokonujaca transformacji indeksu.
     * @param personalityIndexService
     * @param personalityIndexClusteredService
     */
    public void transform(PersonalityIndex personalityIndexService, PersonalityIndex personalityIndexClusteredService);
}
