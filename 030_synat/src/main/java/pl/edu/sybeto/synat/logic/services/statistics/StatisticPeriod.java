/*
 * Pairs each statistics period with a display label.
 */
package pl.edu.sybeto.synat.logic.services.statistics;

/**
 * Period for which export stats data.
 * 
 */
public enum StatisticPeriod {
    TWO_WEEKS("14 days"), ALL("all");

    private final String label;

    StatisticPeriod(final String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * An unknown or null label throws IllegalArgumentException rather than returning null; for
     * example, "14 days" maps to TWO_WEEKS.
     */
    public static StatisticPeriod fromLabel(String label) {
        for (StatisticPeriod period : values()) {
            if (period.label.equals(label)) {
                return period;
            }
        }
        throw new IllegalArgumentException("Unknown label: " + label);
    }

}
