package pl.edu.sybeto.synat.common.ui.renderer;

public class RendererResolver { }
