package pl.edu.sybeto.synat.content.coansys.importer;

public interface CoansysConstants {
    /** The key of the current index version. */
    public final static String CURRENT_VERSION_KEY = "index.version";

    /** The key of the matched citation id in the external ids of a reference. */
    public final static String CITATION_ID_KEY = "coansys/cit-match";
}
