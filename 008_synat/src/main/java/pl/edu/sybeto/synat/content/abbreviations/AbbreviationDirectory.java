package pl.edu.sybeto.synat.content.abbreviations;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

import pl.edu.sybeto.synat.content.abbreviations.model.Context;
import pl.edu.sybeto.synat.content.abbreviations.model.Entry;

/**
 * A directory of names (of journals and the like) with their abbreviations and other forms.
 */
public interface AbbreviationDirectory {

	/** The main name of the entry the name (in any form) belongs to, or null. */
	String toMainName(String name, Context context);

	UUID toId(String name, Context context);

	/** The entries the name may belong to, best first. */
	List<UUID> toIds(String name, Context context);

	/** Whether the characters of seq occur in text in the same order. */
	boolean isSubsequence(String seq, String text);

	/** The short key of a name: its initials without stop words, or itself lower case when in capitals. */
	String toAcronym(String name);

	List<UUID> getEntryIds();

	/**
	 * At most limit ids, after skipping the first offset.
	 */
	List<UUID> getEntryIds(long limit, long offset);

	long getEntryCount();

	Entry getEntry(UUID id);

	Entry saveOrUpdate(Entry entry);

	boolean delete(UUID id);

	void dump(OutputStream stream);

	/**
	 * With append the entries already present are kept; without it they are replaced by the
	 * stream's.
	 */
	void restore(InputStream stream, boolean append);

	void initialize();
}
