/*
 * Static helpers that tidy parsed metadata: sanitizePagination widens an abbreviated page range to
 * full numbers, and sanitizeCategoryRefs rewrites an article's category codes by pulling
 * well-formed codes out of each raw value with a regex chosen by classification.
 * sanitizeCategoryRefs calls sanitizeCategoryRef for each ref, then isChanged to decide whether to
 * tag the article with a warning attribute.
 */
package pl.edu.sybeto.synat.importer.common.tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.edu.sybeto.synat.application.model.bwmeta.YAttribute;
import pl.edu.sybeto.synat.application.model.bwmeta.YCategoryRef;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;

/**
 * Helper methods for sanitizing parsed metadata (pagination, category refs).
 * 
 *
 */
public class ParserTools {
	/**
	 * This maps regular expressions to specific category classes, it makes possible to extract normalized category code from non-standard code
	 */
	protected static final Pattern CLC_REF_PATTERN = Pattern.compile("(?<=[^A-Za-z0-9]|^)([A-Z]{1,2}[0-9]{1,3}(?:\\.[0-9]{1,3})?)(?=[^A-Za-z0-9]|$)");
	/**
	 * Each pattern uses lookarounds so a code matches only when not joined to other letters or
	 * digits; JEL takes one capital and one or two digits, e.g. "C13" from "JEL: C13".
	 */
	protected static final Pattern JEL_REF_PATTERN = Pattern.compile("(?<=[^A-Za-z0-9]|^)([A-Z][0-9]{1,2})(?=[^A-Za-z0-9]|$)");
	protected static final Pattern MSC_REF_PATTERN = Pattern.compile("(?<=[^A-Za-z0-9]|^)([0-9]{2}[A-Z\\p{Pd}](?:[0-9]{2}|xx)?)(?=[^A-Za-z0-9]|$)");
	/**
	 * PACS codes look like "05.45.Pq" or "05.45.-a"; QICS reuses this pattern.
	 */
	protected static final Pattern PACS_REF_PATTERN = Pattern.compile("(?<=[^A-Za-z0-9]|^)([0-9]{2}\\.[0-9]{2}\\.(?:[A-Z]\\p{Pd}|[A-Za-z+\\p{Pd}][a-z]))(?=[^A-Za-z0-9]|$)");
	protected static final Pattern QICS_REF_PATTERN = PACS_REF_PATTERN;
	protected static final Pattern ZDM_REF_PATTERN = Pattern.compile("(?<=[^A-Za-z0-9]|^)([A-Z][0-9]{2})(?=[^A-Za-z0-9]|$)");

    protected ParserTools() {

    }

    /**
     * Sanitize pagination - two values divided by a dash (') are not separate numbers, and one number has less digits, the other is an extended version of it 
     * @param pagination
     */
    public static String sanitizePagination(String pagination){
    	// Null, or anything that is not a whole digits-dash-digits range, is returned unchanged.
    	String position = pagination;
    	if(pagination!=null){
			String regexHM = "[0-9]+-[0-9]+";
			String regexEnD = "[0-9]+\u2013[0-9]+";
			String regexEmD = "[0-9]+\u2014[0-9]+";
			String HyphenMinus = "-";
			String EnDash = "\u2013"; //&#x2013;
			String EmDash = "\u2014"; //&#x2014;

				
			boolean isHM = false;
			boolean isEnD = false;
			boolean isEmD = false;
			// Pattern.matches needs the whole string to match and the three separators differ, so
			// at most one flag is true.
			isHM = Pattern.matches(regexHM, pagination);
			isEnD = Pattern.matches(regexEnD, pagination);
			isEmD = Pattern.matches(regexEmD, pagination);
			String[] result = null;
			if(isHM){
				result = pagination.split(HyphenMinus);
			}
			if(isEnD){
				result = pagination.split(EnDash);
			}
			if(isEmD){
				result = pagination.split(EmDash);
			}
			if(isHM|| isEnD|| isEmD){
			
				// Only a shorter end is widened, and the result is always joined with a
				// hyphen-minus: "123-45" has diff 1 and prefix "1", giving "123-145"; "12–3"
				// becomes "12-13"; "12-345" stays as it is.
				int diff = result[0].length() - result[1].length();
				if(diff>0){
					String startPreffix = result[0].substring(0, diff);
					String start = result[0];
					String end = startPreffix.concat(result[1]);
					position = start.concat(HyphenMinus).concat(end);

				}
			}
		}
    	return position;
    }
    
    /**
   	 * Cleans category refs codes. 
   	 * 
   	 * @param    article    article to process
   	 * @return	 <code>true</code> when ad tag <code>warning.check-category-refs</code> was added, 
   	 * 			 <code>false</code> in other case
   	 */
    public static boolean sanitizeCategoryRefs(YElement article) {
    	// A null article or one with no refs returns false and is left untouched.
    	if(article == null || article.getCategoryRefs().isEmpty()) return false;
    	boolean warning = false;
		List<YCategoryRef> cleanRefs = new ArrayList<YCategoryRef>();
		// remove bad codes, add formal errors
		for(YCategoryRef ref : article.getCategoryRefs()) {
			// Null refs and blank codes are dropped silently and do not raise the warning.
			if(ref == null || ref.getCode() == null || ref.getCode().trim().isEmpty()) continue;
			ref.setCode(ref.getCode().trim());
			List<YCategoryRef> refs = sanitizeCategoryRef(ref);
			warning = warning || isChanged(ref, refs);
			cleanRefs.addAll(refs);
		}
		article.setCategoryRefs(cleanRefs);
		if(!warning) return false;
		YAttribute attr = article.getOneAttribute("warnings");
		if(attr == null) {
			attr = new YAttribute("warnings", (String)null);
			article.addAttribute(attr);
		}
		// Both attributes are added only if absent, so repeated runs add no duplicate tag.
		if(attr.getOneAttribute("warnings.check-category-refs") == null) attr.addAttribute("warnings.check-category-refs", "");
		return true;
	}

	protected static boolean isChanged(YCategoryRef ref, List<YCategoryRef> refs) {
		// No match or several matches count as a change; for one result only the digits are
		// compared, so "35K05 (primary)" cleaned to "35K05" is not flagged.
		if(refs.size() != 1) return true;
		String before = ref.getCode().replaceAll("\\D","");
		String after = refs.get(0).getCode().replaceAll("\\D","");
		return !before.equals(after);
	}

	protected static List<YCategoryRef> sanitizeCategoryRef(YCategoryRef ref) {
		Pattern pattern = null;
		if("bwmeta1.category-class.CLC".equals(ref.getClassification())) {
			pattern = CLC_REF_PATTERN;
		} else if("bwmeta1.category-class.JEL".equals(ref.getClassification())) {
			pattern = JEL_REF_PATTERN;
		} else if("bwmeta1.category-class.MSC".equals(ref.getClassification())) {
			pattern = MSC_REF_PATTERN;
		} else if("bwmeta1.category-class.PACS".equals(ref.getClassification())) {
			pattern = PACS_REF_PATTERN;
		} else if("bwmeta1.category-class.QICS".equals(ref.getClassification())) {
			pattern = QICS_REF_PATTERN;
		} else if("bwmeta1.category-class.ZDM".equals(ref.getClassification())) {
			pattern = ZDM_REF_PATTERN;
		} else { // safe codes
			// Other classifications, including null, pass through unchanged and so never raise the
			// warning.
			return Collections.singletonList(ref);
		}
		String code = ref.getCode();
		List<YCategoryRef> foundCodes = new ArrayList<YCategoryRef>();
		Matcher matcher = pattern.matcher(code);
		// Each match becomes its own ref, so MSC "35K05, 35B40" yields two; dash punctuation
		// inside a code is normalised to "-".
		while (matcher.find()) {
			YCategoryRef found = new YCategoryRef(ref.getClassification(), matcher.group(1).replaceAll("\\p{Pd}", "-"));
			foundCodes.add(found);
		}
		return foundCodes;
	}
    
}
