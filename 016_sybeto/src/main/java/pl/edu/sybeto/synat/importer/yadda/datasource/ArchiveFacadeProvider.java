package pl.edu.sybeto.synat.importer.yadda.datasource;

import pl.edu.sybeto.yadda.service3.archive.IArchiveFacade2;

/**
 * Provider of facade for archive data source
 */
public interface ArchiveFacadeProvider {
    
    /**
     * Returns the facade used to read from the archive data source.
     */
    IArchiveFacade2 getArchiveFacade();
}
