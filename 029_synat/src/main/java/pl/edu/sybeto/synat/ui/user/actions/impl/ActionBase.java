package pl.edu.sybeto.synat.ui.user.actions.impl;

public class ActionBase {
}
