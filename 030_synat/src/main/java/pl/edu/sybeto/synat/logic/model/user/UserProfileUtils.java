package pl.edu.sybeto.synat.logic.model.user;

public class UserProfileUtils { }
