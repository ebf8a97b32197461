package pl.edu.sybeto.synat.portal.services;

import java.util.List;

import pl.edu.sybeto.synat.portal.model.general.JournalData;

/**
 * Read-only access to journals marked as relevant.
 */
public interface JournalService {

    /**
     * Return journals that are marked as relevant
     * @return
     */
    List<JournalData> getRelevantJournals();

}
