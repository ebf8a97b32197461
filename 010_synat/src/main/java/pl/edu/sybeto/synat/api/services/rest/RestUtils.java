/*
 * Joins an array of strings into one comma-separated string.
 */
package pl.edu.sybeto.synat.api.services.rest;

public class RestUtils {

    public static String convertProtocolArray(String[] protocolsArray) {

        StringBuilder protocols = new StringBuilder("");
        boolean first = true;
        for (String protocol : protocolsArray) {
            // The comma goes before every element but the first, so {"http","ftp"} yields
            // "http,ftp" and an empty array yields "".
            if (!first) {
                protocols.append(",");
            }
            protocols.append(protocol);
            first = false;
        }
        return protocols.toString();
    }
}
