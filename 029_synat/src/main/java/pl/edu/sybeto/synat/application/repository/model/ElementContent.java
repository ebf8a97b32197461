package pl.edu.sybeto.synat.application.repository.model;

public class ElementContent {
}
