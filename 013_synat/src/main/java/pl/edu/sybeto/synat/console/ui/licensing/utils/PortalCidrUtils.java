package pl.edu.sybeto.synat.console.ui.licensing.utils;

import org.apache.commons.net.util.SubnetUtils;

/**
 * IPv4 ranges written in CIDR notation (e.g. 10.0.0.0/24).
 */
public final class PortalCidrUtils {

	private PortalCidrUtils() {
	}

	/**
	 * The whole block of a CIDR, network and broadcast addresses included; a malformed CIDR throws
	 * IllegalArgumentException.
	 */
	public static SubnetUtils.SubnetInfo getInfo(String cidr) {
		SubnetUtils utils = new SubnetUtils(cidr.trim());
		// Inclusive count, so a /24 reports 256 addresses instead of 254.
		utils.setInclusiveHostCount(true);
		return utils.getInfo();
	}

	/**
	 * The CIDR of a range that is exactly one CIDR block, or null for any other range (or for
	 * addresses that are not IPv4).
	 */
	public static String getCidr(String ipFrom, String ipTo) {
		long from = toLong(ipFrom);
		long to = toLong(ipTo);
		if (from < 0 || to < from) {
			return null;
		}
		long size = to - from + 1;
		if (Long.bitCount(size) != 1 || from % size != 0) {
			return null;
		}
		return ipFrom.trim() + "/" + (32 - Long.numberOfTrailingZeros(size));
	}

	private static long toLong(String ip) {
		if (ip == null) {
			return -1;
		}
		// Limit -1 keeps trailing empty parts, so "1.2.3." fails.
		String[] parts = ip.trim().split("\\.", -1);
		if (parts.length != 4) {
			return -1;
		}
		long result = 0;
		for (String part : parts) {
			if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255) {
				return -1;
			}
			result = (result << 8) | Integer.parseInt(part);
		}
		return result;
	}
}
