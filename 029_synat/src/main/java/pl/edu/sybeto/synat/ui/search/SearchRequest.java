package pl.edu.sybeto.synat.ui.search;

public interface SearchRequest {
}
