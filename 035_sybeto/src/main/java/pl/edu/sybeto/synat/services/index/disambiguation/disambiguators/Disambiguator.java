/*
 * Contract for weighted scoring of a pair of person beings by id.
 */
package pl.edu.sybeto.synat.services.index.disambiguation.disambiguators;

public interface Disambiguator {

	double analyze(String personBeingId1, String personBeingId2);

	// weight starts from 0
	double weight();

}
