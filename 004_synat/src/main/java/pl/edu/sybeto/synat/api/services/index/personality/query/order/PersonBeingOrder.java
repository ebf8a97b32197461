/*
 * Abstract serializable marker with no members; concrete orders of person beings extend it.
 */
package pl.edu.sybeto.synat.api.services.index.personality.query.order;

import java.io.Serializable;

/**
 * Order of fetched person beings.
 */
public abstract class PersonBeingOrder implements Serializable {
    private static final long serialVersionUID = 5544003416447651318L;
}
