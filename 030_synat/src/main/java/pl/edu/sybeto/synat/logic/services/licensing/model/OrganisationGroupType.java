/*
 * Kinds of organisation group: a country or a consortium.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model;

public enum OrganisationGroupType {

    COUNTRY, CONSORTIUM
}
