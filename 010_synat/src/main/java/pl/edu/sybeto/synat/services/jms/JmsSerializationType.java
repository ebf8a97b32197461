/*
 * Message serialization formats that a JMS configuration can name.
 */
package pl.edu.sybeto.synat.services.jms;

public enum JmsSerializationType {
    SERIALIZATION,
    XML,
    JSON
}
