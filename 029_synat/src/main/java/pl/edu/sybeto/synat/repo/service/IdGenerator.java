package pl.edu.sybeto.synat.repo.service;

public class IdGenerator {
}
