package pl.edu.sybeto.synat.api.services.index.fulltext.query.facet;

/**
 * Order of facet values: by their counts (highest first) or by the values themselves.
 */
public enum FacetSort {
    /**
     * COUNT is the default order in FacetParameters.
     */
    COUNT, INDEX
}
