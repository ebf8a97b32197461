package pl.edu.sybeto.synat.logic.services.person;

/**
 * Finds person id based on the given contribution id.
 */
public interface PersonBeingIdFinder {

    /**
     *
     * @param contribution contribution id
     * @return found person id
     */
    String findByContribution(String contribution);
}
