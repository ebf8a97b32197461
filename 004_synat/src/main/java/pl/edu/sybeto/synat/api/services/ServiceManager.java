package pl.edu.sybeto.synat.api.services;

/**
 * Marker of service managers exported by the container (e.g. over JMX).
 */
public interface ServiceManager {
}
