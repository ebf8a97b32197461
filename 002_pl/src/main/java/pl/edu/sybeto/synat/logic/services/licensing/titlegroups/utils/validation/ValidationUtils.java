/*
 * Sorts address strings into a full IPv4 address, an address whose trailing fields are ".*" masks,
 * or invalid. isValidIPAalAddress sends unmasked strings to isValidIPAddress and the prefix before
 * the masks to isValidPartOfIpAddress. Both validators accept only dot-separated fields of one to
 * three digits, reject a first field of zero and reject any field above 255.
 */
package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.utils.validation;

public final class ValidationUtils {
    private static final int MAXIMAL_IP_FIELD_VALUE = 255;
    
    // Constructor
    private ValidationUtils() {
    }

    public static IpAddressValidationResult isValidIPAalAddress(String ipAddress) {
        int firstMaskIndex = ipAddress.indexOf('*');
        if (firstMaskIndex == -1) {
            if (ValidationUtils.isValidIPAddress(ipAddress)) {
                return IpAddressValidationResult.VALID_IP_ADDRESS;
            }
        } else if (firstMaskIndex > 1) {
            int ipPartsCount = 4;
            // Counting from the dot before the first '*' gives each masked field exactly two
            // characters: "10.1.*.*" has length 8 and its first '*' at index 5, so 8 - 5 + 1 = 4
            // characters and 2 masks.
            int maskCharsCount = ipAddress.length() - firstMaskIndex + 1;
            // An odd count means the tail is not whole ".*" pairs, and more than 6 characters
            // would mask more than three fields.
            if ((maskCharsCount % 2 != 0) || (maskCharsCount > 6)) {
                return IpAddressValidationResult.INVALID_IP_ADDRESS;
            }
            StringBuffer maskSB = new StringBuffer();
            int masksCount = maskCharsCount / 2;
            for (int i = 0; i < masksCount; ++i) {
                maskSB.append(".*");
            }
            String truncIpAddr = ipAddress.substring(0, firstMaskIndex - 1);
            String truncMask = ipAddress.substring(firstMaskIndex - 1, ipAddress.length());
            // Rejects any tail that is not a pure run of ".*", such as "10.*.5", whose tail ".*.5"
            // differs from the expected ".*.*".
            if (!truncMask.equals(maskSB.toString())) {
                return IpAddressValidationResult.INVALID_IP_ADDRESS;
            }
            // The prefix must hold exactly the unmasked fields: "10.1" with 2 masks must have 4 -
            // 2 = 2 fields.
            if (ValidationUtils.isValidPartOfIpAddress(truncIpAddr, ipPartsCount - masksCount)) {
                return IpAddressValidationResult.VALID_IP_WITH_MASK_ADDRESS;
            }
        }

        // Reached by an invalid full address, an invalid masked prefix, or a '*' at index 0 or 1,
        // which skips the masked branch.
        return IpAddressValidationResult.INVALID_IP_ADDRESS;
    }

    /**
     * Method validating if given string is valid IP address.
     * 
     * @param ipAddress
     *            ipAddress
     * @return true if given string is IP address.
     */
    public static boolean isValidIPAddress(String ipAddress) {
        String regex = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";

        if (ipAddress.matches(regex)) {
            String[] parts = ipAddress.split("\\.");

            if (Integer.valueOf(parts[0]) == 0) {
                return false;
            }

            for (int i = 0; i < parts.length; i++) {
                if (Integer.valueOf(parts[i]) > MAXIMAL_IP_FIELD_VALUE) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Method validating if given string is a valid IP address part.
     * 
     * @param partOfIpAddress
     *            ipPart
     * @param partsCount
     *            number of dot-separated fields expected in the part
     * @return true if given string is a valid IP address part.
     */
    public static boolean isValidPartOfIpAddress(String partOfIpAddress, int partsCount) {
        StringBuffer regex = new StringBuffer();
        // For partsCount 2 this builds two digit groups joined by an escaped dot, so the prefix
        // must have exactly that many fields.
        for (int i = 0; i < partsCount; ++i) {
            if (i > 0) {
                regex.append("\\.");
            }
            regex.append("\\d{1,3}");
        }

        if (partOfIpAddress.matches(regex.toString())) {
            String[] parts = partOfIpAddress.split("\\.");

            // Applies the same first-field and 255 limits as isValidIPAddress to the shorter
            // prefix.
            if (Integer.valueOf(parts[0]) == 0) {
                return false;
            }

            for (int i = 0; i < parts.length; i++) {
                if (Integer.valueOf(parts[i]) > MAXIMAL_IP_FIELD_VALUE) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }
}
