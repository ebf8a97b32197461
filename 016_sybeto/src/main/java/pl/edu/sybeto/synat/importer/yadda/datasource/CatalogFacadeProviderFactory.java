package pl.edu.sybeto.synat.importer.yadda.datasource;

/**
 * Providers of {@link CatalogFacadeProvider}.
 */
public interface CatalogFacadeProviderFactory {

    /**
     * 
     * @param pathToFacadeConfiguration path to configuration which should be used for building catalog facade
     * @return provider of the catalog facade
     */
    CatalogFacadeProvider getCatalogFacadeProvider(String pathToFacadeConfiguration);

}
