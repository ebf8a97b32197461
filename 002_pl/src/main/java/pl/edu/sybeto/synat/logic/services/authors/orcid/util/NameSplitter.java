/*
 * Splits person names into token sets. Stored name rows and search queries both use it, so
 * changing the rules changes what an existing search can match.
 */
package pl.edu.sybeto.synat.logic.services.authors.orcid.util;

import com.google.common.base.Predicates;
import com.google.common.base.Splitter;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Sets;

import java.util.Set;
import java.util.regex.Pattern;

public class NameSplitter
{
	
	private static final Pattern SPLIT_PATTERN = Pattern.compile("[\\s-]");
	
	private static final Set<String> STOPWORDS = Sets.newHashSet("de", "von", "zu", "of", "di", "van", "tot", "the", "aw", "der", "die", "das", "du");
	
	private static final LowercaseFunction LOWERCASE = new LowercaseFunction();
	
	public static Set<String> splitFirstname(String firstname)
	{
		// The split is on any single whitespace character or hyphen, and results are trimmed with
		// empty pieces dropped. For example, " Anna-Maria  Jo " gives "Anna", "Maria" and "Jo"
		// before LOWERCASE is applied, and the set removes duplicates.
		Iterable<String> splitted = Splitter.on(SPLIT_PATTERN).omitEmptyStrings().trimResults().split(firstname);
		return FluentIterable.from(splitted).transform(LOWERCASE).toSet();
	}
	
	public static Set<String> splitSurname(String surname) 
	{
		Set<String> surnames = splitFirstname(surname);
		
		// The stopwords are written in lowercase, so the filter only removes tokens in the form
		// LOWERCASE leaves them. A name made only of particles gives an empty set.
		surnames = FluentIterable.from(surnames).filter(Predicates.not(Predicates.in(STOPWORDS))).toSet();
		
		return surnames;
	}
}
