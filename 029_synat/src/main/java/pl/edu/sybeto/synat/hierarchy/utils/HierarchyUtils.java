package pl.edu.sybeto.synat.hierarchy.utils;

public class HierarchyUtils {
}
