package pl.edu.sybeto.synat.api.services.registry;

/**
 * In ServiceRegistryFacadeImpl the result only decides which log line is written.
 */
public interface ServiceVersionComparator {

    /**
     * Compares two service version
     *
     * @param versionInfo1 first of versions string in format MAJOR.MINOR.PATCH
     * @param versionInfo2 second of versions string in format MAJOR.MINOR.PATCH
     * @return comparing result which is determined by rules (depends on implementation)
     */
    VersionComparingResult compareVersions(String versionInfo1, String versionInfo2);
}
