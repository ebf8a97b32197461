package pl.edu.sybeto.synat.application.model;

/**
 * Transformation hint giving the id the produced element is to have.
 */
public class ProvideIdHint {

    private final String id;

    public ProvideIdHint(String id) {
        // Kept as given; null is not rejected.
        this.id = id;
    }

    public String getId() {
        return id;
    }

}
