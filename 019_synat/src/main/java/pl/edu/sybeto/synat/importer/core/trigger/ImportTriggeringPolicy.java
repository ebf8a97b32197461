package pl.edu.sybeto.synat.importer.core.trigger;

import pl.edu.sybeto.synat.importer.core.common.ImporterComponent;

/**
 * Policy deciding when an import is started.
 */
public interface ImportTriggeringPolicy extends ImporterComponent {

}
