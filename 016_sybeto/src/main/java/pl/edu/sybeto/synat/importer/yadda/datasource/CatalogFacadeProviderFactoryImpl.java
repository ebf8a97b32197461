/*
 * Builds a YaddaDatasourceProvider for each requested descriptor location, pairing it with the one
 * datasource configuration location held in this factory.
 */
package pl.edu.sybeto.synat.importer.yadda.datasource;

public class CatalogFacadeProviderFactoryImpl implements CatalogFacadeProviderFactory {

    private String datasourceConfigLocation;

    @Override
    public CatalogFacadeProvider getCatalogFacadeProvider(String descriptorLocation) {
        // A new provider is created on every call; if the setter was never called, null is passed
        // as the configuration location.
        return new YaddaDatasourceProvider(datasourceConfigLocation, descriptorLocation);
    }

    // ------------------------ SETTERS --------------------------

    /**
     * @param datasourceConfigLocation the datasourceConfigLocation to set
     */
    public void setDatasourceConfigLocation(String datasourceConfigLocation) {
        this.datasourceConfigLocation = datasourceConfigLocation;
    }
}
