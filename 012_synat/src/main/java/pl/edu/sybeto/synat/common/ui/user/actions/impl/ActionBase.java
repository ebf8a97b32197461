package pl.edu.sybeto.synat.common.ui.user.actions.impl;

public class ActionBase { }
