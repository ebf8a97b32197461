/*
 * Holds the string names of test groups, for use as group values in test annotations.
 */
package pl.edu.sybeto.synat.test;

/**
 * Definicje grup testow uzywane w adnotacjach NG.
 *
 */
public interface SynatTestGroup {

    /**
     * Groups are matched by these plain strings, so changing a value changes which tests a group
     * selection picks up.
     */
    public static final String BASIC = "basic";

    public static final String COMPONENT_TEST = "component_test";

    public static final String POSTGRESQL_NEEDED = "postgresql_needed";

    public static final String MONGODB_NEEDED = "mongodb_needed";

    public static final String INTEGRATION_TEST = "integration_test";

    public static final String IMPORT_INTEGRATION_TEST = "import_integration_test";

    public static final String OAI_INTEGRATION_TEST = "oai_integration_test";

    public static final String ENVIRONMENT_TEST = "environment_test";

    public static final String PERFORMANCE_TEST = "performance_test";

}
