package pl.edu.sybeto.synat.portal.services.people;

public class ListPeopleService {
}
