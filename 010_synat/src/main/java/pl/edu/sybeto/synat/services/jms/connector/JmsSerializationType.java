package pl.edu.sybeto.synat.services.jms.connector;

/**
 * Jms messages serialization types.
 *
 * Different types of messages require different type of conection and session/converter
 * types. Currently JSON is not implemented therefore either {@link JmsSerializationType#SERIALIZATION}
 * or {@link JmsSerializationType#XML}
 *
 */
public enum JmsSerializationType {

	SERIALIZATION,
	XML,
	/**
	 * Declared, but every converter request for JSON throws.
	 */
	JSON
}
