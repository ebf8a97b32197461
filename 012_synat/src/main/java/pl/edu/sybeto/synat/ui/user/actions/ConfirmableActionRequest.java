package pl.edu.sybeto.synat.ui.user.actions;

public class ConfirmableActionRequest { }
