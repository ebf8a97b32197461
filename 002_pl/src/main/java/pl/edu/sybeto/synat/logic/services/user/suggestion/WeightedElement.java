package pl.edu.sybeto.synat.logic.services.user.suggestion;

import java.io.Serializable;

/**
 * A suggested value with its weight: the higher, the more likely.
 */
public class WeightedElement<T extends Serializable> implements Serializable {

    private static final long serialVersionUID = 4019522549335617291L;

    private final T value;

    /**
     * Not checked: zero or negative weights are stored as given.
     */
    private final int weight;

    public WeightedElement(T value, int weight) {
        this.value = value;
        this.weight = weight;
    }

    public T getValue() {
        return value;
    }

    public int getWeight() {
        return weight;
    }
}
