package pl.edu.sybeto.synat.portal.services.journal;

public class ListJournalService {
}
