package pl.edu.sybeto.synat.common.web;

import java.util.ArrayList;
import java.util.List;

/**
 * A byte range of an HTTP "Range" header ("bytes=0-99", "bytes=500-", "bytes=-200"), both ends
 * included, fitted to the size of the resource.
 */
public class InclusiveByteRange {

	private final long first;

	private final long last;

	public InclusiveByteRange(long first, long last) {
		this.first = first;
		this.last = last;
	}

	public long getFirst() {
		return first;
	}

	public long getLast() {
		return last;
	}

	public long getLength() {
		// Both ends count: the range 0-99 is 100 bytes.
		return last - first + 1;
	}

	/** The value of a "Content-Range" header for the range: "bytes first-last/size". */
	public String toHeaderRangeString(long size) {
		return "bytes " + first + "-" + last + "/" + size;
	}

	/**
	 * The ranges of the header that a resource of the size can satisfy; none when there is no
	 * header, it is not a bytes range or a range is malformed.
	 */
	public static List<InclusiveByteRange> satisfiableRanges(String header, long size) {
		List<InclusiveByteRange> ranges = new ArrayList<InclusiveByteRange>();
		if (header == null || !header.trim().startsWith("bytes=")) {
			return ranges;
		}
		for (String spec : header.trim().substring("bytes=".length()).split(",")) {
			// Limit -1 keeps the empty trailing part, so "500-" splits into "500" and "".
			String[] ends = spec.trim().split("-", -1);
			if (ends.length != 2 || (ends[0].isEmpty() && ends[1].isEmpty())) {
				// One malformed part discards every range, including ones already accepted.
				return new ArrayList<InclusiveByteRange>();
			}
			try {
				long first;
				long last;
				if (ends[0].isEmpty()) {
					// Suffix form: "-200" on 1000 bytes gives 800-999; a suffix longer than the
					// resource starts at 0.
					first = Math.max(0, size - Long.parseLong(ends[1]));
					last = size - 1;
				} else {
					first = Long.parseLong(ends[0]);
					// An end past the resource is clipped: "0-5000" on 1000 bytes gives 0-999.
					last = ends[1].isEmpty() ? size - 1 : Math.min(size - 1, Long.parseLong(ends[1]));
				}
				// Ranges starting at or past the end are dropped; the rest are still returned.
				if (first <= last && first < size) {
					ranges.add(new InclusiveByteRange(first, last));
				}
			} catch (NumberFormatException e) {
				return new ArrayList<InclusiveByteRange>();
			}
		}
		return ranges;
	}

	@Override
	public String toString() {
		return first + "-" + last;
	}
}
