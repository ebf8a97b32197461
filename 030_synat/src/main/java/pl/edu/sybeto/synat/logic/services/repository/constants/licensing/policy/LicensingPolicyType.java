/*
 * Pairs each licensing policy with a text label; fromLabel scans the constants and returns null
 * when no label matches, null input included.
 */
package pl.edu.sybeto.synat.logic.services.repository.constants.licensing.policy;

/**
 * Enumeration of licensing policy types.
 * 
 */
public enum LicensingPolicyType {
    /**
     * ORGANISATIONS is labelled titlegroups, so its label and its name differ.
     */
    ORGANISATIONS("titlegroups"), PUBLIC("public"), PRIVATE("private");

    private final String label;

    LicensingPolicyType(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }

    public static LicensingPolicyType fromLabel(String licesingPolicyType) {
        for (LicensingPolicyType type : values()) {
            if (type.label.equals(licesingPolicyType)) {
                return type;
            }
        }
        return null;
    }
}
