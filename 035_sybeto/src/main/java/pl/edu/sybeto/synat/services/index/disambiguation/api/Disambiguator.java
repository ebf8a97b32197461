package pl.edu.sybeto.synat.services.index.disambiguation.api;

/**
 * Interfejs analizatora bytu oceniajacego na ile postawiona teza jest prawdziwa.
 */
public interface Disambiguator {
    /**
     * Ocenia roznice miedzy atrybutami.
     * @param contribution1 {@linkplain Exponent}
     * @param contribution2 {@linkplain Exponent}
     * @return wartosc double (od 0.0 - identycznosc; do oceny dodatniej - rozne atefakty)
     */
    double analyze(Exponent contribution1, Exponent contribution2);
}
