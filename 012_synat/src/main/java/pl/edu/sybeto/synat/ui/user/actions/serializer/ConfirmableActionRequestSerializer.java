package pl.edu.sybeto.synat.ui.user.actions.serializer;

public class ConfirmableActionRequestSerializer { }
