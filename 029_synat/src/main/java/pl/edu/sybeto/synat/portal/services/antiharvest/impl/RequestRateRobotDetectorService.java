package pl.edu.sybeto.synat.portal.services.antiharvest.impl;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.servlet.http.HttpServletRequest;

import pl.edu.sybeto.synat.portal.services.antiharvest.RobotDetectorService;

/**
 * Counts the requests of each client address in fixed time windows; a client that makes more than
 * maxRequests requests in one window looks like a robot until the window ends or it is reset.
 */
public class RequestRateRobotDetectorService implements RobotDetectorService {

	/**
	 * A client is flagged from its 61st request within one window.
	 */
	private int maxRequests = 60;

	private long intervalMillis = 60000L;

	/**
	 * Client address to { window start millis, requests counted in the window }.
	 */
	private final ConcurrentMap<String, long[]> windows = new ConcurrentHashMap<String, long[]>();

	@Override
	public boolean analyzeRequest(HttpServletRequest request) {
		long now = System.currentTimeMillis();
		// Ended windows are dropped only when an unknown address arrives, so the map holds just
		// the addresses active lately.
		long[] window = windows.get(request.getRemoteAddr());
		if (window == null) {
			dropEndedWindows(now);
			long[] created = new long[] { now, 0 };
			// Another thread may have added this address meanwhile. putIfAbsent then returns that
			// window, which is used instead.
			window = windows.putIfAbsent(request.getRemoteAddr(), created);
			window = window == null ? created : window;
		}
		// Locks one address's window only, so different clients do not wait on each other.
		synchronized (window) {
			// The first request after the window ends starts a new window and counts from zero.
			if (now - window[0] >= intervalMillis) {
				window[0] = now;
				window[1] = 0;
			}
			// Counts this request before comparing, so request number maxRequests + 1 is the first
			// reported as a robot.
			return ++window[1] > maxRequests;
		}
	}

	@Override
	public void reset(HttpServletRequest request) {
		// The next request of this address starts a fresh window.
		windows.remove(request.getRemoteAddr());
	}

	private void dropEndedWindows(long now) {
		for (Iterator<long[]> it = windows.values().iterator(); it.hasNext();) {
			if (now - it.next()[0] >= intervalMillis) {
				it.remove();
			}
		}
	}

	public void setMaxRequests(int maxRequests) {
		this.maxRequests = maxRequests;
	}

	public void setIntervalMillis(long intervalMillis) {
		this.intervalMillis = intervalMillis;
	}
}
