package pl.edu.sybeto.synat.portal.model.person;

public class PersonData {
}
