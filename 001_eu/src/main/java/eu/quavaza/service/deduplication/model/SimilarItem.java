package eu.quavaza.service.deduplication.model;

/**
 * An item found similar to another one; items are ordered by their ids.
 */
public abstract class SimilarItem implements Comparable<SimilarItem> {

    public abstract String getId();

    @Override
    public int compareTo(SimilarItem o) {
        // Ids must not be null. Equal ids count as the same item in sorted sets.
        return getId().compareTo(o.getId());
    }
}
