/*
 * Computes raw and length-normalized edit distances between two strings.
 */
package eu.quavaza.service.deduplication.tools;

public interface EditDistanceComputer {
	public int computeEditDistance(String a, String b);
	public double computeNormalizedEditDistance(String a, String b);
}
