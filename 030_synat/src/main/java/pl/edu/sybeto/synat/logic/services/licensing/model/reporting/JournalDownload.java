package pl.edu.sybeto.synat.logic.services.licensing.model.reporting;

/** A download of a journal article. */
public class JournalDownload extends PublicationDownload {

}
