/*
 * Index entry for a person: id and version fixed at construction, plus a removed flag, main name,
 * counts, two timestamps and the identity list. The one- and three-argument constructors chain to
 * the two-argument one, so version is null when not given and removed is false unless the
 * three-argument form sets it.
 */
package pl.edu.sybeto.synat.api.neo4j.people.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A person with its identities and what is derived from them: the main name and the counts of
 * documents and collections contributed to.
 */
public class PersonIndexDocument implements PeopleIndexDocument {
    private static final long serialVersionUID = -3617436460478103007L;
    private final String id;
    /**
     * Final, so unlike the identity and content documents, a person document's version can't
     * change after construction.
     */
    private final Integer version;

    private boolean removed;
    private String mainName;
    private int documentCount;
    private int collectionCount;
    /**
     * Plain long values that are 0 until set; this class never fills them in itself.
     */
    private long creationTimestamp;
    private long modificationTimestamp;
    /**
     * Starts empty, so getIdentities is non-null unless setIdentities is given null.
     */
    private List<IdentityIndexDocument> identities = new ArrayList<IdentityIndexDocument>();

    public PersonIndexDocument(String id) {
        // Passes a null version, so this person belongs to no particular version.
        this(id, null);
    }

    public PersonIndexDocument(String id, Integer version) {
        this.id = id;
        this.version = version;
    }

    /**
     * @param removed whether the person was removed from the index
     */
    public PersonIndexDocument(String id, Integer version, boolean removed) {
        this(id, version);
        this.removed = removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Integer getVersion() {
        return version;
    }

    public String getMainName() {
        return mainName;
    }

    public void setMainName(String mainName) {
        this.mainName = mainName;
    }

    public int getDocumentCount() {
        return documentCount;
    }

    public void setDocumentCount(int documentCount) {
        this.documentCount = documentCount;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    public long getCreationTimestamp() {
        return creationTimestamp;
    }

    public void setCreationTimestamp(long creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
    }

    public long getModificationTimestamp() {
        return modificationTimestamp;
    }

    public void setModificationTimestamp(long modificationTimestamp) {
        this.modificationTimestamp = modificationTimestamp;
    }

    public List<IdentityIndexDocument> getIdentities() {
        // Returns the live list; changes through it alter this document.
        return identities;
    }

    public void setIdentities(List<IdentityIndexDocument> identities) {
        this.identities = identities;
    }
}
