package pl.edu.sybeto.synat.importer.core.datasource.nodes;

/**
 * Thrown when the attachment at a path can't be had.
 */
public class InvalidAttachmentException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Kept apart from the message so that callers can tell which path failed without parsing text.
     */
    private final String path;

    public InvalidAttachmentException(String path, String message) {
        // For example, path "a.pdf" with message "missing" gives "Invalid attachment a.pdf:
        // missing".
        super("Invalid attachment " + path + ": " + message);
        this.path = path;
    }

    public String getPath() {
        return path;
    }

}
