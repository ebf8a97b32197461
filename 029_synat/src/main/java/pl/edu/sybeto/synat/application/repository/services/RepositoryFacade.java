package pl.edu.sybeto.synat.application.repository.services;

public interface RepositoryFacade {
}
