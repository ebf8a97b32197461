/*
 * IP versions, each with a display label and an integer size. The sizes 4 and 16 match the byte
 * lengths of IPv4 and IPv6 addresses.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model;

public enum IpVersion {
    IPV4(Labels.IPV4, 4), IPV6(Labels.IPV6, 16);

    public static class Labels {
        public static final String IPV4 = "IPv4";
        public static final String IPV6 = "IPv6";
    }

    private final String label;

    private final Integer size;

    IpVersion(String label, Integer size) {
        this.label = label;
        this.size = size;
    }

    public Integer getSize() {
        return size;
    }

    public String getLabel() {
        return label;
    }
}
