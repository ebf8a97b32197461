package pl.edu.sybeto.synat.portal.model.bwmeta.utils;

public class YModelUtils {
}
