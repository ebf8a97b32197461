/*
 * Lists the outcomes of comparing an expected service version with a received one, from identical
 * down to a major-level difference. Each outcome carries a log description and a compatibility
 * flag, and only the major-level difference is marked incompatible.
 */
package pl.edu.sybeto.synat.api.services.registry;

/**
 * This enum creates possibility for compare versions in detail.
 */
public enum VersionComparingResult {

    THE_SAME_VERSIONS("Versions are the same", true),

    FULL_COMPATIBILITY("Differencies on patch level", true),

    MINOR_COMPATIBILITY("Differencies on minor level", true),

    NO_COMPATIBILITY("Differencies on major level: incompatible, large-scale upgrades of the API", false);

    private final String description;

    private final boolean compatible;

    VersionComparingResult(final String description, final boolean compatible) {
        this.description = description;
        this.compatible = compatible;
    }

    public boolean isCompatible() {
        return compatible;
    }

    public String getDescription() {
        return description;
    }
}
