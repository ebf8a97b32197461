package pl.edu.sybeto.synat.logic.importer.trigger;

import java.util.Set;

import pl.edu.sybeto.synat.importer.core.common.ImporterComponent;
import pl.edu.sybeto.synat.logic.importer.common.ImporterProperty;

/**
 * Policy deciding when imports start; the properties it takes.
 */
public interface ImportTriggeringPolicy extends ImporterComponent {

    Set<ImporterProperty> getImporterProperties();

}
