package pl.edu.sybeto.synat.content.authors;

import pl.edu.sybeto.synat.content.bibmeta.model.PublicationAuthor;

/**
 * Converts between free-text author names and PublicationAuthor objects, and builds keys used to
 * sort authors by surname.
 */
public interface AuthorParser {
	/**
	 * Parses author's full name as string into PublicationAuthor object.
	 * 
	 * @param authorString author's full name
	 * @return parsed author
	 */
	PublicationAuthor parse(String authorString);
	
	/**
	 * Normalize author's name.
	 * 
	 * @param name Author's name. Can be in standard form i.e. Surnmae FN or in form with comma authorNick, F
	 * @return normalized author's nick in standard form, for example: Nowak FN
	 */
	String normalize(String name);
	
	/**
	 * Normalize author's name.
	 * 
	 * @param source author whose name is normalized
	 * @return normalized author's nick in standard form, for example: Nowak FN
	 */
	String normalize(PublicationAuthor source);

	/**
	 * Generates key (normalized string) for sorting authors according to their surnames. 
	 *  
	 * @param surname author's surname
	 * @return sort key
	 */
	String getSurnameSortKey(String surname);
}
