package pl.edu.sybeto.synat.portal.renderers;

public interface ViewHandler {
}
