package pl.edu.sybeto.synat.importer.yadda.datasource;

import pl.edu.sybeto.yadda.service2.catalog.ICatalogFacade;

/**
 * Interface for objects able to provide YADDA catalog facade.
 * 
 */
public interface CatalogFacadeProvider {

    /**
     * @return an instance of yadda catalog
     */
    public ICatalogFacade<String> getCatalogFacade();
}
