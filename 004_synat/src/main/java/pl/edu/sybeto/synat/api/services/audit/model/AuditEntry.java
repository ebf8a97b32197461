/*
 * Record of one audited event with all fields final. It is serializable so it can be passed
 * between services. toString prints every field and expands the argument array element by element.
 */
package pl.edu.sybeto.synat.api.services.audit.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Audited event: id, level, time, the service (module) it came from, its type and arguments.
 */
public class AuditEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Level of an audited event.
	 */
	public enum Level {
		/**
		 * Declaration order fixes the ordinals (DEBUG 0, INFO 1, ERROR 2) that the enum's
		 * compareTo uses.
		 */
		DEBUG, INFO, ERROR
	}

	private final String eventId;

	private final Level level;

	private final Date timestamp;

	private final String serviceId;

	private final String eventType;

	private final String[] args;

	/**
	 * args is the varargs array stored as passed. A call with no arguments gives an empty array,
	 * an explicit null stays null, and a caller still holding the array can change it later.
	 */
	public AuditEntry(String eventId, Level level, Date timestamp, String serviceId, String eventType, String... args) {
		this.eventId = eventId;
		this.level = level;
		this.timestamp = timestamp;
		this.serviceId = serviceId;
		this.eventType = eventType;
		this.args = args;
	}

	public String getEventId() {
		return eventId;
	}

	public Level getLevel() {
		return level;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getEventType() {
		return eventType;
	}

	public String[] getArgs() {
		return args;
	}

	@Override
	public String toString() {
		return "AuditEntry [eventId=" + eventId + ", level=" + level + ", timestamp=" + timestamp + ", serviceId="
				+ serviceId + ", eventType=" + eventType + ", args=" + java.util.Arrays.toString(args) + "]";
	}
}
