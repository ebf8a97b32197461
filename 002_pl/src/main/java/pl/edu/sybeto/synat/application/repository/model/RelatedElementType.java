package pl.edu.sybeto.synat.application.repository.model;

/** Kinds of relation by which related elements are fetched from the repository. */
public enum RelatedElementType {
}
