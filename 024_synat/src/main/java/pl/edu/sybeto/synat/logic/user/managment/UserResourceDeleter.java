package pl.edu.sybeto.synat.logic.user.managment;

public class UserResourceDeleter { }
