// Stand-in for the maker's commons library, which can't be had here: MD5 sums.
package pl.edu.sybeto.ceon.commons.crypt;

import org.apache.commons.codec.digest.DigestUtils;

public class Md5 {

	private Md5() {
	}

	/** The MD5 sum of the UTF-8 bytes of the text, as lower-case hex. */
	public static String computeMD5(String text) {
		return DigestUtils.md5Hex(text);
	}
}
