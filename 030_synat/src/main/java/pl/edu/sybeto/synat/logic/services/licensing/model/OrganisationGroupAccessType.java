/*
 * Group access kinds; OrganisationGroup defaults to INTERNAL.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model;

public enum OrganisationGroupAccessType {

    INTERNAL, EXTERNAL
}
