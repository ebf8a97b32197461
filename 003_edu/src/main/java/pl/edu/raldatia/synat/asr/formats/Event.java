/*
 * Plain record of one timed stretch, marked as speech or not.
 */
package pl.edu.raldatia.synat.asr.formats;

public class Event {
	double start;
	double len;
	double end;
	boolean speech;
}
