package pl.edu.sybeto.synat.ui.search.sort;

public class SortType {
}
