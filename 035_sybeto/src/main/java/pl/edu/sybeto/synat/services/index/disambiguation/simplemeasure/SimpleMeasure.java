package pl.edu.sybeto.synat.services.index.disambiguation.simplemeasure;

import java.util.List;

import pl.edu.sybeto.synat.services.index.disambiguation.api.Disambiguator;
import pl.edu.sybeto.synat.services.index.disambiguation.api.Exponent;
import pl.edu.sybeto.synat.services.index.disambiguation.api.Measure;

/**
 * This class should use {@link pl.edu.sybeto.synat.services.index.disambiguation.api.Disambiguator}
 * to determine distance.
 *
 * @see pl.edu.sybeto.synat.services.index.disambiguation.api.Disambiguator
 */
public class SimpleMeasure implements Measure {

	/**
	 * The list is kept by reference, not copied; a null list makes both countDistance and
	 * getMaxDistance throw.
	 */
	private List<Disambiguator> disambiguators;
	
	/**
	 * Instantiates a new simple measure.
	 *
	 * @param disambiguators a list of Disambiguators to check how similar are exponents
	 */
	public SimpleMeasure(List<Disambiguator> disambiguators) {
		this.disambiguators = disambiguators;
	}
	
	/**
	 * Counts distance between two exponents as the sum of the values
	 * returned by all disambiguators.
	 * 
	 * @param e1 first exponent
	 * @param e2 second exponent
	 * @return a distance between two exponents
	 */
	@Override
	public double countDistance(Exponent e1, Exponent e2) {
		// With no disambiguators the distance is 0.0, and getMaxDistance is 0 as well.
		double result = 0.0;
		double[] disContributions = getDisContributions(e1, e2);
		for (double dc : disContributions) {
			result += dc;
		}
		return result;
	}

	/**
	 * One entry per disambiguator, in list order. For example, three disambiguators returning 0.2,
	 * 0.0 and 1.0 give a distance of 1.2 out of a maximum of 3.
	 */
	private double[] getDisContributions(Exponent e1, Exponent e2) {
		double[] result = new double[disambiguators.size()];
		for (int i = 0; i < result.length; i++) {
			// compute the distance for i-th disambiguator
			// between two exponents
			result[i] = disambiguators.get(i).analyze(e1, e2);
		}
		return result;
	}

	/**
	 *	Returns the maximum distance, equal to the number of disambiguators.
	 *
	 *@return the maximum distance between two vectors
	 */
	@Override
	public double getMaxDistance() {
		// This maximum only holds if every disambiguator returns a value of at most 1.
		return disambiguators.size();
	}

}
