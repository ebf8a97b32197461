/*
 * Kind of IP modification: add, delete or modify.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model;

public enum IpModificationType {

    ADD, DEL, MOD
}
