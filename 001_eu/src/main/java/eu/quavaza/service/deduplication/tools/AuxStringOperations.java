/*
 * Static helpers for strings and word lists: splitting and joining, making variants of a word list
 * with one word removed, removing duplicate variants with a lexicographic list comparator, copying
 * lists, and normalizing titles. removeWord builds on removeSingleWord, which relies on clone, and
 * normalizeTitle relies on replacePolishChars.
 */
package eu.quavaza.service.deduplication.tools;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;

public class AuxStringOperations {
	private AuxStringOperations(){
		
	}
	
	/**
	 * A single comparator instance with no state, shared by every caller.
	 */
	private static Comparator<List<String>> dictStringListComparator = new DictStringListComparator();
	
	
	public static List<String> split(String str, String regex){
		List<String> result = new ArrayList<String>();
		if(str != null){
			String[] split = str.split(regex);
			for (String s : split) {
				// Drops empty pieces, such as those from a leading or doubled separator. For
				// example, ",a,,b" split on "," gives [a, b]. A null input gives an empty list.
				if(!"".equals(s)){
					result.add(s);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * A null list gives an empty string. For example, [a, b] joined with "-" gives "a-b".
	 */
	public static String join(List<String> list, String separator){
		StringBuilder sb = new StringBuilder();
		if(list != null){
			boolean first = true;
			for (String s : list) {
				if(!first){
					sb.append(separator);
				}
				first = false;
				sb.append(s);
			}
		}
		
		return sb.toString();
		
	}
	
	public static List<List<String>> removeSingleWord(List<String> input){
		List<List<String>> result = new ArrayList<List<String>>();
		if(input != null){
			// Each pass removes one index from a fresh copy, going from last to first; for
			// example, [a, b, c] gives [a, b], [a, c], [b, c]. A null, empty or one-word input
			// gives an empty result, because an empty remainder is skipped.
			for(int i=input.size()-1;i>=0;i--){
				List<String> t = clone(input);
				t.remove(i);
				if(!t.isEmpty()){
					result.add(t);
				}
			}

		}
		return result;
	}
	
	public static List<List<String>> removeWord(List<List<String>> input){
		List<List<String>> result = new ArrayList<List<String>>();
		// The TreeSet only detects repeats through the dictionary comparator, while the result
		// keeps first-seen order. For example, [[a, b], [a, c]] gives [a], [b], [c].
		Set<List<String>> resultSet = new TreeSet<List<String>>(getDictStringListComparator());
		if(input != null){
			for(List<String> subList:input){
				List<List<String>> newSubList = removeSingleWord(subList);
				for(List<String> rsl: newSubList){
					if(!resultSet.contains(rsl)){
						result.add(rsl);
						resultSet.add(rsl);
					}
				}
			}

		}
		return result;
	}
	
	private static class DictStringListComparator implements Comparator<List<String>>{

		/**
		 * Compares element by element with String.compareTo; when one list is a prefix of the
		 * other, the shorter list comes first, so [a] < [a, b] < [b]. A null list counts as empty,
		 * and a null element throws.
		 */
		@Override
		public int compare(List<String> listA, List<String> listB) {
			List<String> effA = emptyIfNull(listA);
			List<String> effB = emptyIfNull(listB);
			
			for(int i=0;i<Math.min(effA.size(), effB.size());i++){
				int compare = effA.get(i).compareTo(effB.get(i));
				if(compare != 0){
					return compare;
				}
			}
			if(effA.size()>effB.size()){
				return 1;
			}else if(effA.size() < effB.size()){
				return -1;
			}
			return 0;
		}
		
		private List<String> emptyIfNull(List<String> list){
			return (list != null)?list:new ArrayList<>();
		}
		
	}
	
	public static Comparator<List<String>> getDictStringListComparator(){
		return dictStringListComparator;
	}
	
	
	/**
	 * Returns a new ArrayList holding the same string references, or null for a null input.
	 * removeSingleWord relies on this copy so that it never changes the caller's list.
	 */
	public static List<String> clone(List<String> source){
		if(source != null){
			List<String> result = new ArrayList<String>();
			for(String s:source){
				result.add(s);
			}
			
			return result;
		}
		return null;
	}
	
	/**
	 * Trims, collapses each whitespace run to one space, maps Polish letters to ASCII and
	 * uppercases. For example, "  zółw  x " becomes "ZOLW X". A null title stays null.
	 */
	public static String normalizeTitle(final String title){
		if(title == null){
			return null;
		}
		String result = StringUtils.trim(title);
		result = result.replaceAll("\\s+", " ");
		result = replacePolishChars(result);
		result = result.toUpperCase();
		return result;
	}
	
	/**
	 * Only the listed letters are replaced; any other accented letter passes through unchanged.
	 */
	public static String replacePolishChars(final String str){
		String result = str;
		result = StringUtils.replace(result, "ą", "a");
		result = StringUtils.replace(result, "Ą", "A");
		result = StringUtils.replace(result, "Ć", "C");
		result = StringUtils.replace(result, "ć", "c");
		result = StringUtils.replace(result, "Ę", "E");
		result = StringUtils.replace(result, "ę", "e");
		result = StringUtils.replace(result, "Ł", "L");
		result = StringUtils.replace(result, "ł", "l");
		result = StringUtils.replace(result, "Ń", "N");
		result = StringUtils.replace(result, "ń", "n");
		result = StringUtils.replace(result, "Ó", "O");
		result = StringUtils.replace(result, "ó", "o");
		result = StringUtils.replace(result, "Ś", "S");
		result = StringUtils.replace(result, "ś", "s");
		result = StringUtils.replace(result, "Ż", "Z");
		result = StringUtils.replace(result, "ż", "z");
		result = StringUtils.replace(result, "Ź", "Z");
		result = StringUtils.replace(result, "ź", "z");
		return result;
	}

}
