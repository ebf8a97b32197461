package pl.edu.sybeto.synat.logic.utils;

public class IndexSearchUtil {
}
