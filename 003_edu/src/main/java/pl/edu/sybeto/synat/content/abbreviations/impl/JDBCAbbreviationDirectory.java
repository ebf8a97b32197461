/*
 * Stores abbreviation entries in the relational tables ad_entry, ad_name and ad_keyword through
 * Spring's JdbcOperations, and resolves free-text names back to entry identifiers. Each saved name
 * also stores the initials computed by getHash, so a lookup first fetches rows whose initials
 * equal those of the query, keeps those whose normalized text contains the normalized query as a
 * subsequence, then loads each hit with getEntry and ranks it by name match, keyword overlap and
 * popularity. Saving an entry deletes its old rows and inserts new ones; initialize creates the
 * schema from classpath scripts when ad_version is absent. The jdbc setter must run before any
 * query, and the exporter setter before dump or restore.
 */
package pl.edu.sybeto.synat.content.abbreviations.impl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcOperations;
import org.springframework.jdbc.core.RowMapper;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.content.abbreviations.AbbreviationDirectory;
import pl.edu.sybeto.synat.content.abbreviations.AbbreviationDirectoryExporter;
import pl.edu.sybeto.synat.content.abbreviations.model.Context;
import pl.edu.sybeto.synat.content.abbreviations.model.Entry;
import pl.edu.sybeto.synat.content.abbreviations.model.Name;

public class JDBCAbbreviationDirectory implements AbbreviationDirectory {

    private static final Logger log = LoggerFactory.getLogger(JDBCAbbreviationDirectory.class);

    /**
     * Words that getHash deletes before taking initials; each is removed only where it stands as a
     * whole word between spaces in the lowercased, space-padded name.
     */
    private static final String[] stopWords = new String[] { "a", "an", "and", "das", "de", "der", "des", "die", "for",
            "in", "l'", "la", "le", "les", "of", "on", "the", "to" };

    private static final String ENTRY = "ad_entry";

    private static final String ENTRY_ID = "id";

    private static final String ENTRY_TYPE = "type";

    private static final String ENTRY_COLLECTION = "collection";

    private static final String ENTRY_POPULARITY = "popularity";

    private static final String NAME = "ad_name";

    private static final String NAME_TEXT = "text";

    private static final String NAME_LANG = "lang";

    private static final String NAME_RELATION = "relation";

    private static final String NAME_ENTRY = "entry";

    private static final String NAME_IDX = "idx";

    private static final String NAME_HASH = "hash";

    private static final String NAME_MAIN = "main";

    private static final String KEYWORD = "ad_keyword";

    private static final String KEYWORD_KEYWORD = "keyword";

    private static final String KEYWORD_ENTRY = "entry";

    private static final String KEYWORD_IDX = "idx";

    private static final String VERSION = "ad_version";

    private static final String DROP_SCRIPT = "pl/edu/sybeto/yadda/tools/abbr/drop.sql";

    private static final String INIT_SCRIPT = "pl/edu/sybeto/yadda/tools/abbr/init.sql";

    /**
     * Used by every query and update here, so it must be set before any other method runs.
     */
    private JdbcOperations jdbc;

    /**
     * Used only by dump and restore, which pass this directory to it.
     */
    private AbbreviationDirectoryExporter exporter;

    /**
     * RowMapper that builds an entry from minimal information.
     */
    RowMapper<Entry> entryMapper = new RowMapper<Entry>() {

        // Fills only the entry row's columns; the main name, alternatives and keywords are added
        // afterwards by getEntry, and the Context created here is what getEntry later writes
        // keywords into.
        public Entry mapRow(ResultSet rs, int rowNum) throws SQLException {
            Entry entry = new Entry();
            entry.setContext(new Context());
            entry.setId(UUID.fromString(rs.getString(ENTRY_ID)));
            entry.getContext().setType(rs.getString(ENTRY_TYPE));
            entry.getContext().setCollection(rs.getString(ENTRY_COLLECTION));
            entry.setPopularity(rs.getInt(ENTRY_POPULARITY));
            return entry;
        }
    };

    /**
     * RowMapper that builds a name from minimal information.
     */
    RowMapper<Name> nameMapper = new RowMapper<Name>() {

        public Name mapRow(ResultSet rs, int rowNum) throws SQLException {
            Name name = new Name();
            name.setText(rs.getString(NAME_TEXT));
            name.setLanguage(rs.getString(NAME_LANG));
            // The stored relation must spell a constant of Name.Relation exactly, or valueOf
            // throws IllegalArgumentException.
            name.setRelation(Name.Relation.valueOf(rs.getString(NAME_RELATION)));
            return name;
        }
    };

    /**
     * RowMapper that builds a keyword from minimal information.
     */
    RowMapper<String> keywordMapper = new RowMapper<String>() {

        public String mapRow(ResultSet rs, int rowNum) throws SQLException {
            return rs.getString(KEYWORD_KEYWORD);
        }
    };

    /**
     * RowMapper that builds an identifier from minimal information.
     */
    RowMapper<UUID> uuidMapper = new RowMapper<UUID>() {

        public UUID mapRow(ResultSet rs, int rowNum) throws SQLException {
            return UUID.fromString(rs.getString(ENTRY_ID));
        }
    };

    /**
     * Holds one row of the candidate query in toIds: the entry id and one of its name texts.
     */
    private static class IdNamePair {

        private UUID id;

        private String name;

        public IdNamePair(UUID id, String name) {
            this.id = id;
            this.name = name;
        }

        public UUID getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * RowMapper that builds an identifier and name from minimal information.
     */
    RowMapper<IdNamePair> idNameMapper = new RowMapper<IdNamePair>() {

        public IdNamePair mapRow(ResultSet rs, int rowNum) throws SQLException {
            // Reads by position, so it relies on toIds selecting the id first and the name text
            // second.
            return new IdNamePair(UUID.fromString(rs.getString(1)), rs.getString(2));
        }
    };

    /**
     * Resolves the best-ranked id and then reads its main name; queryForObject throws if that
     * entry has no main-name row or more than one.
     */
    public String toMainName(String name, Context context) {
        UUID id = toId(name, context);
        if (id == null) {
            return null;
        }
        return jdbc.queryForObject("SELECT text FROM ad_name WHERE entry = ? AND main = ?", String.class,
                id.toString(), true);
    }

    public UUID toId(String name, Context context) {
        List<UUID> ids = toIds(name, context);
        if (ids == null || ids.isEmpty()) {
            return null;
        }
        // The list from toIds is ordered by descending score, so index 0 is the highest-scoring
        // match.
        return ids.get(0);
    }

    public List<UUID> toIds(String name, Context context) {
        // retrieve context
        String type = null;
        String collection = null;
        String language = null;
        if (context != null) {
            type = context.getType();
            collection = context.getCollection();
            language = context.getLanguage();
        }
        // generate conditions
        StringBuilder whereSQL = new StringBuilder();
        List<Object> whereParams = new ArrayList<Object>();
        // Each non-null context field adds one condition; language filters name rows, while type
        // and collection filter entry rows.
        if (language != null) {
            whereSQL.append(" AND lang = ?");
            whereParams.add(language);
        }
        if (type != null) {
            whereSQL.append(" AND type = ?");
            whereParams.add(type);
        }
        if (collection != null) {
            whereSQL.append(" AND collection = ?");
            whereParams.add(collection);
        }
        // retrieve identifiers with correct hash and other matching criteria - omit subsequence condition
        String hash = getHash(name);
        String sql = "SELECT DISTINCT " + ENTRY_ID + ", " + NAME_TEXT + " FROM " + ENTRY + " LEFT JOIN " + NAME + " ON ("
                + ENTRY_ID + " = " + NAME_ENTRY + ") WHERE hash = ?" + whereSQL;
        List<Object> params = new ArrayList<Object>();
        params.add(hash);
        params.addAll(whereParams);
        String normalizedName = normalize(name);
        Set<UUID> matches = new HashSet<UUID>();
        List<IdNamePair> pairs = jdbc.query(sql, idNameMapper, params.toArray());
        for (IdNamePair pair : pairs) {
            UUID id = pair.getId();
            String normalizedText = normalize(pair.getName());
            // Keeps an entry if any of its names passes; "j phys" matches "journal of physics"
            // because its letters appear there in order.
            if (isSubsequence(normalizedName, normalizedText)) {
                matches.add(id);
            }
        }
        // sort identifiers by score: (1 + weights) * popularity
        PriorityQueue<IdScorePair> scores = new PriorityQueue<IdScorePair>();
        for (UUID id : matches) {
            // Runs the four queries of getEntry for each candidate.
            Entry entry = getEntry(id);
            // base score
            int score = 1;
            // check main name
            if (normalizedName.equals(normalize(entry.getMain().getText()))) {
                // Scoring example: exact main name (+100), one exactly equal alternative (+10) and
                // two shared keywords (+2) give 1+100+10+2 = 113, which becomes 339 at popularity
                // 3.
                score += 100;
            }
            // check alternative names
            if (entry.getAlternatives() != null) {
                for (Name alternative : entry.getAlternatives()) {
                    if (normalizedName.equals(normalize(alternative.getText()))) {
                        score += 10;
                    }
                }
            }
            // weight for keywords
            List<String> entryKeywords = Collections.emptyList();
            if (entry.getContext() != null && entry.getContext().getKeywords() != null) {
                entryKeywords = entry.getContext().getKeywords();
            }
            if (context != null && context.getKeywords() != null) {
                for (String keyword : context.getKeywords()) {
                    if (entryKeywords.contains(keyword)) {
                        score++;
                    }
                }
            }
            // popularity
            score *= entry.getPopularity();
            scores.add(new IdScorePair(id, score));
        }
        // return sorted list
        List<UUID> results = new ArrayList<UUID>();
        // Polling drains the queue in priority order; iterating the queue directly would not give
        // sorted order.
        while (!scores.isEmpty()) {
            results.add(scores.poll().getId());
        }
        return results;
    }

    private static class IdScorePair implements Comparable<IdScorePair> {

        private UUID id;

        private int score;

        public IdScorePair(UUID id, int name) {
            this.id = id;
            this.score = name;
        }

        public UUID getId() {
            return id;
        }

        public int compareTo(IdScorePair that) {
            // Negating the comparison gives descending order; Integer.compareTo returns only -1, 0
            // or 1, so the negation cannot overflow.
            return -Integer.valueOf(score).compareTo(that.score);
        }

        @Override
        public String toString() {
            return id.toString() + " (" + score + ")";
        }

        @Override
        public int hashCode() {
            // Reflection covers both fields, so pairs are equal only when id and score both match.
            return HashCodeBuilder.reflectionHashCode(this);
        }

        @Override
        public boolean equals(Object obj) {
            return EqualsBuilder.reflectionEquals(this, obj);
        }
    }

    private String normalize(String text) {
        // Lowercases, turns dots into spaces, collapses runs of spaces and trims: "J. Phys."
        // becomes "j phys". Only spaces are collapsed, and lowercasing uses the default locale.
        return text.toLowerCase().replaceAll("\\.", " ").replaceAll(" +", " ").trim();

    }
    public boolean isSubsequence(String seq, String text) {
        // Delegates to the static check so it can be used without an instance.
        return checkIfSubsequence(seq, text);
    }
    /**
     * Checks if sequence is a subsequence of a bigger text using LCS algorithm.
     * 
     * @param seq
     *            sequence to be checked
     * @param text
     *            text that will be checked against sequence
     * @return true for sequence being a subsequence of text, false for sequence not being a subsequence of text
     */
    public static boolean checkIfSubsequence(String seq, String text) {
        // A null on either side never matches.
        if (seq == null || text == null) {
            return false;
        }
        if (seq.length() > text.length()) {
            return false;
        }
        // With equal lengths a subsequence must be the whole text, so plain equality decides.
        if (seq.length() == text.length()) {
            return seq.equals(text);
        }
        // An empty sequence is contained in any longer text.
        if (seq.length() == 0) {
            return true;
        }

        // tab[i][j] is true when the first i+1 characters of seq occur in order within the first
        // j+1 characters of text; memory grows with the product of both lengths.
        boolean[][] tab = new boolean[seq.length()][text.length()];

        boolean found = false;
        char subFirst = seq.charAt(0);
        // Row 0 becomes true from the first occurrence of seq's first character onward; for seq
        // "jp" and text "jxp" the row is true, true, true.
        for (int j = 0; j < text.length(); j++) {
            found = found || (subFirst == text.charAt(j));
            tab[0][j] = found;
        }
        for (int i = 1; i < seq.length(); i++) {
            // Two or more sequence characters cannot fit within a single text character.
            tab[i][0] = false;
        }

        for (int i = 1; i < seq.length(); i++) {
            for (int j = 1; j < text.length(); j++) {
                // Once a prefix fits within a text prefix it fits within every longer one;
                // otherwise the current characters must match and the shorter prefix must fit
                // earlier. For "jp" in "jxp", tab[1][2] comes from tab[0][1] and 'p' == 'p'.
                if (tab[i][j - 1]) {
                    tab[i][j] = true;
                } else {
                    tab[i][j] = (tab[i - 1][j - 1] && (seq.charAt(i) == text.charAt(j)));
                }
            }

        }
        // The bottom-right cell answers for the whole sequence against the whole text.
        return tab[seq.length() - 1][text.length() - 1];
    }

    public List<UUID> getEntryIds() {
        // Returns every entry id in the order the database yields them.
        return jdbc.query("SELECT " + ENTRY_ID + " FROM " + ENTRY, uuidMapper);
    }

    /**
     * Returns a slice of entry ids.
     * 
     * @param limit
     *            max number of identifiers to retrieve
     * @param offset
     *            offset in table, i.e., skips a given number of entries
     */
    public List<UUID> getEntryIds(long limit, long offset) {
        // There is no ORDER BY, so which ids fall into a slice depends on the database's row
        // order.
        return jdbc.query("SELECT " + ENTRY_ID + " FROM " + ENTRY + " LIMIT ? OFFSET ?", uuidMapper, limit, offset);
    }

    /**
     * Counts the number of entries.
     */
    public long getEntryCount() {
        return jdbc.queryForObject("SELECT COUNT(*) FROM " + ENTRY, Long.class);
    }

    /**
     * Issues four queries: the entry row, its single main name, the other names in saved index
     * order, and its keywords in saved index order. The Context language is not filled.
     */
    public Entry getEntry(UUID id) {
        // read entry
        Entry entry = jdbc.queryForObject(
                "SELECT " + ENTRY_ID + ", " + ENTRY_TYPE + ", " + ENTRY_COLLECTION + ", " + ENTRY_POPULARITY + " FROM "
                        + ENTRY + " WHERE " + ENTRY_ID + " = ?", entryMapper, id.toString());
        // queryForObject throws when no entry row exists rather than returning null, so a missing
        // id raises an exception.
        if (entry == null) {
            return null;
        }
        // read name
        UUID entryId = entry.getId();
        Name main = jdbc.queryForObject(
                "SELECT " + NAME_TEXT + ", " + NAME_LANG + ", " + NAME_RELATION + " FROM " + NAME + " WHERE "
                        + NAME_ENTRY + " = ? AND " + NAME_MAIN + " = ? ORDER BY " + NAME_IDX, nameMapper,
                entryId.toString(), true);
        entry.setMain(main);
        // read alternatives
        List<Name> alternatives = jdbc.query(
                "SELECT " + NAME_TEXT + ", " + NAME_LANG + ", " + NAME_RELATION + " FROM " + NAME + " WHERE "
                        + NAME_ENTRY + " = ? AND " + NAME_MAIN + " = ? ORDER BY " + NAME_IDX, nameMapper,
                entryId.toString(), false);
        entry.setAlternatives(alternatives);
        // read keywords
        List<String> keywords = jdbc.query(
                "SELECT " + KEYWORD_KEYWORD + " FROM " + KEYWORD + " WHERE " + KEYWORD_ENTRY + " = ? ORDER BY "
                        + KEYWORD_IDX, keywordMapper, entryId.toString());
        // Safe because entryMapper always creates the Context.
        entry.getContext().setKeywords(keywords);
        // return entry
        return entry;
    }

    public Entry saveOrUpdate(Entry entry) {
        // Updating is done as delete then insert, so an existing id keeps its identity while all
        // its names and keywords are replaced.
        if (entry.getId() != null) {
            delete(entry.getId());
        }
        // insert entry
        String collection = null;
        String type = null;
        Context context = entry.getContext();
        if (context != null) {
            collection = context.getCollection();
            type = context.getType();
        }
        // A new random id is assigned only when the entry has none; the passed entry is updated
        // with it and returned.
        UUID id = entry.getId() != null ? entry.getId() : UUID.randomUUID();
        jdbc.update(
                "INSERT INTO " + ENTRY + " (" + ENTRY_ID + ", " + ENTRY_TYPE + ", " + ENTRY_COLLECTION + ", "
                        + ENTRY_POPULARITY + ") VALUES (?, ?, ?, ?)", id.toString(), type, collection,
                entry.getPopularity());
        entry.setId(id);
        // insert names
        int idx = 0;
        // The main name takes index 0 and alternatives 1, 2, and so on, the order getEntry reads
        // them back in; the main name must not be null.
        saveName(entry.getMain(), id, true, idx++);
        if (entry.getAlternatives() != null) {
            for (Name name : entry.getAlternatives()) {
                saveName(name, id, false, idx++);
            }
        }
        // insert keywords
        idx = 0;
        if (context != null && context.getKeywords() != null) {
            for (String keyword : context.getKeywords()) {
                saveKeyword(keyword, id, idx++);
            }
        }
        // return updated entry instance
        return entry;
    }

    private void saveName(Name name, UUID entryId, boolean main, int idx) {
        // Stores the initials of the text so toIds can find this name by hash; the relation must
        // not be null.
        jdbc.update("INSERT INTO " + NAME + " (" + NAME_TEXT + ", " + NAME_LANG + ", " + NAME_RELATION + ", "
                + NAME_ENTRY + ", " + NAME_IDX + ", " + NAME_HASH + ", " + NAME_MAIN + ")"
                + " VALUES (?, ?, ?, ?, ?, ?, ?)", name.getText(), name.getLanguage(), name.getRelation().toString(),
                entryId.toString(), idx, getHash(name.getText()), main);
    }

    private void saveKeyword(String keyword, UUID entryId, int idx) {
        jdbc.update("INSERT INTO " + KEYWORD + " (" + KEYWORD_KEYWORD + ", " + KEYWORD_ENTRY + ", " + KEYWORD_IDX + ")"
                + " VALUES (?, ?, ?)", keyword, entryId.toString(), idx);
    }

    public boolean delete(UUID id) {
        // Keyword and name rows that point at the entry are removed before the entry row itself.
        jdbc.update("DELETE FROM " + KEYWORD + " WHERE " + KEYWORD_ENTRY + " = ?", id.toString());
        jdbc.update("DELETE FROM " + NAME + " WHERE " + NAME_ENTRY + " = ?", id.toString());
        int affected = jdbc.update("DELETE FROM " + ENTRY + " WHERE " + ENTRY_ID + " = ?", id.toString());
        // True only if an entry row existed; keyword and name deletions do not affect the result.
        return affected > 0;
    }

    public void dump(OutputStream stream) {
        exporter.dump(this, stream);
    }

    public void restore(InputStream stream, boolean append) {
        exporter.restore(this, stream, append);
    }

    public String toAcronym(String name) {
        // An acronym here is exactly the initials computed by getHash.
        return getHash(name);
    }

    /**
     * Examples: "NASA" is all uppercase letters and comes back whole as "nasa"; "The Journal of
     * Applied Physics" loses "the" and "of" and gives "jap". A name with spaces never takes the
     * first branch, so "IEEE ACM" gives "ia".
     */
    public static String getHash(String name) {
        // make lower case
        if (name.matches("\\p{Lu}+")) {
            return name.toLowerCase(Locale.ENGLISH);
        }
        name = " " + name.toLowerCase(Locale.ENGLISH) + " ";
        for (String stopWord : stopWords) {
            name = name.replaceAll(" " + stopWord + " ", " ");
        }
        // remove all but letters
        name = name.replaceAll("[^\\p{L}\\s]", "");
        // make short forms
        name = name.trim();
        String[] parts = name.split("\\s+");
        StringBuilder hash = new StringBuilder();
        for (String part : parts) {
            if (part.length() > 0) {
                hash.append(part.substring(0, 1));
            }
        }
        return hash.toString();
    }

    @Override
    public void initialize() {
        // skip if database already exists
        if (1 == jdbc.queryForObject("SELECT COUNT(tablename) FROM pg_tables WHERE tablename ILIKE ?", Long.class,
                VERSION)) {
            return;
        }
        // init database
        log.info("Initializing database");
        // The drop script runs before the init script so the schema is recreated from scratch.
        execute(this.getClass().getClassLoader().getResourceAsStream(DROP_SCRIPT));
        execute(this.getClass().getClassLoader().getResourceAsStream(INIT_SCRIPT));
    }

    /**
     * Executes SQL script.
     * 
     * @param stream
     *            input stream with a batch of SQL statements
     */
    private void execute(InputStream stream) {
        // The whole script is joined into one space-separated string and sent as a single call, so
        // it must not use "--" line comments, which would then swallow everything after them.
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            StringBuilder builder = new StringBuilder();
            // read whole file as one line
            String line = reader.readLine();
            while (line != null) {
                builder.append(line);
                builder.append(" ");
                line = reader.readLine();
            }
            jdbc.execute(builder.toString());
        } catch (IOException e) {
            // IO failures while reading the script are rethrown unchecked as
            // GeneralBusinessException.
            throw new GeneralBusinessException(e);
        }
    }

    /**
     * Must be called before any other method, since all of them query through this.
     */
    public void setJdbc(JdbcOperations jdbc) {
        this.jdbc = jdbc;
    }

    /**
     * Must be called before dump or restore.
     */
    public void setExporter(AbbreviationDirectoryExporter exporter) {
        this.exporter = exporter;
    }
}
