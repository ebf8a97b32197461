package pl.edu.sybeto.synat.api.services.index.people.model;

import java.io.Serializable;

/**
 * Kind of citation; citation types are told apart by their names.
 */
public interface CitationType extends Serializable {

    /**
     * Same signature as Enum.name(), so an enum can implement this interface directly.
     */
    String name();
}
