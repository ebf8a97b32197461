/*
 * Life cycle states of an IP modification; IpModification starts at NEW.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model;

public enum IpModificationStatus {

    NEW, CONFIRMED, CANCELLED
}
