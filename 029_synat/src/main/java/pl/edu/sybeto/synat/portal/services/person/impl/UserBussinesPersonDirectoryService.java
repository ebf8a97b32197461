package pl.edu.sybeto.synat.portal.services.person.impl;

public class UserBussinesPersonDirectoryService {
}
