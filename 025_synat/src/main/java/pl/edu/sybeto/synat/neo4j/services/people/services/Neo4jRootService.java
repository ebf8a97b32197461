package pl.edu.sybeto.synat.neo4j.services.people.services;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.google.common.base.Optional;

import pl.edu.sybeto.synat.neo4j.services.people.domain.node.RootNode;
import pl.edu.sybeto.synat.neo4j.services.people.repository.ElementRepository;

/**
 * Reads the settings the root of the people index holds: the current index version and the
 * number of documents a person needs to be listed.
 */
@Service
public class Neo4jRootService {

    @Autowired
    private ElementRepository repository;

    /**
     * With no stored root, a fresh RootNode is returned and not saved, so callers get version 0
     * and a minimum count of 0.
     */
    private RootNode root() {
        RootNode root = repository.findRootNode();
        return root != null ? root : new RootNode();
    }

    public Integer getVersion() {
        return root().getVersion();
    }

    /** The given version, or the current one when none is given. */
    public Integer getVersion(Integer version) {
        return version != null ? version : getVersion();
    }

    /**
     * An absent Guava Optional means the current version.
     */
    public Integer getVersion(Optional<Integer> version) {
        return version.isPresent() ? version.get() : getVersion();
    }

    public int getMinPersonDocumentCount() {
        Integer count = root().getMinPersonDocumentCount();
        // A null count is read as 0.
        return count != null ? count : 0;
    }
}
