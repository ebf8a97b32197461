package pl.edu.sybeto.synat.common.ui.user.actions;

public class ConfirmableActionRequest { }
