package pl.edu.sybeto.synat.importer.core.common;

/**
 * Extends common importer component adding supported features.
 *
 */
public interface ImporterComponent extends CommonImporterComponent {



    /**
     * Returns list of features of this component which might be used in UI.
     * @return list of features of this component
     */
    public String[] getFeatures();

}
