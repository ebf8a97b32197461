package pl.edu.sybeto.synat.tests.jbehave.importer.steps;

/**
 * Holds no importer steps yet.
 */
public interface ImporterSteps {
    
}
