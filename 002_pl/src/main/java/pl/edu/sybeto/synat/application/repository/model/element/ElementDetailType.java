package pl.edu.sybeto.synat.application.repository.model.element;

/** Details of an element that a repository fetch may include. */
public enum ElementDetailType {
}
