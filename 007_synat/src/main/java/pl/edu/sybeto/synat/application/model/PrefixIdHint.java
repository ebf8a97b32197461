package pl.edu.sybeto.synat.application.model;

/**
 * Transformation hint giving the prefix of the ids of produced elements.
 */
public class PrefixIdHint {

    private final String id;

    public PrefixIdHint(String id) {
        // Kept as given; null is not rejected.
        this.id = id;
    }

    public String getId() {
        return id;
    }

}
