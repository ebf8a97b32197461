package pl.edu.sybeto.synat.portal.renderers.impl;

public class GeneralAbstractRenderer {
}
