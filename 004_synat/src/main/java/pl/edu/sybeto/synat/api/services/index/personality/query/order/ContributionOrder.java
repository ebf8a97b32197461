/*
 * Abstract marker base with no members; subclasses such as ByContributionAttribute carry the sort
 * key.
 */
package pl.edu.sybeto.synat.api.services.index.personality.query.order;

import java.io.Serializable;

/**
 * Order of fetched contributions.
 */
public abstract class ContributionOrder implements Serializable {
    private static final long serialVersionUID = -2946312271526322713L;
}
