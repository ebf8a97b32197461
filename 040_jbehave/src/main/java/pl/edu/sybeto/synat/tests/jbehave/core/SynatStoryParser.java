/*
 * Rewrites story text before the standard regex parser reads it. ${name} placeholders are replaced
 * from the injected properties, then PL(text) placeholders are replaced with the same message in
 * the configured locale. init loads the message table from the message source, so setMessageSource
 * must come before init, and init before any story with a path is parsed. The single-argument
 * parseStory skips both substitutions.
 */
package pl.edu.sybeto.synat.tests.jbehave.core;

import com.google.common.collect.HashBasedTable;

import java.util.Map;
import java.util.Properties;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jbehave.core.i18n.LocalizedKeywords;
import org.jbehave.core.model.Story;
import org.jbehave.core.parsers.RegexStoryParser;
import org.jbehave.core.parsers.StoryParser;

public class SynatStoryParser implements StoryParser {
    RegexStoryParser regexStoryParser = new RegexStoryParser(new LocalizedKeywords());
    private SynatTestsResourceBundleMessageSource messageSource;
    HashBasedTable<String, String, String> loadedLangs;
    String currentLocale;
    Properties properties;

    public void init() {
        loadedLangs = messageSource.getBundleContent("pl.edu.sybeto.synat.tests.jbehave.portal.messages");
    }

    @Override
    public Story parseStory(String storyAsText) {
        Story story = regexStoryParser.parseStory(storyAsText);
        return story;
    }

    @Override
    public Story parseStory(String storyAsText, String storyPath) {
        // Properties go first, so a property value that contains PL(...) is translated in the next
        // pass.
        String preParsedStory = parsePropertyPlaceholders(storyAsText);
        preParsedStory = parsePolishPlaceholders(preParsedStory);
        return regexStoryParser.parseStory(preParsedStory, storyPath);
    }

    /**
     * Parses story as text and looks for placeholders ${property-name} that
     * are replaced with properties
     * @param storyAsText - story text
     * @return - parsed story text
     */
    protected String parsePropertyPlaceholders(String storyAsText) {
        CallbackMatcher.Callback propertyCallback = new CallbackMatcher.Callback() {
            @Override
            public String foundMatch(MatchResult matchResult) {
                // An unknown property name yields null, which the concatenation in replaceMatches
                // writes into the story as the text null.
                return properties.getProperty(matchResult.group(1));
            }
        };
        CallbackMatcher callbackMatcher = new CallbackMatcher("\\$\\{(.*?)\\}");
        return callbackMatcher.replaceMatches(storyAsText, propertyCallback);
    }
    
    /**
     * Parses story as text and looks for placeholders PL(polish text) that
     * are replaced with the same message in the current locale
     * @param storyAsText - story text
     * @return - parsed story text
     */
    protected String parsePolishPlaceholders(String storyAsText) {
        CallbackMatcher.Callback plLangCallback = new CallbackMatcher.Callback() {
            @Override
            public String foundMatch(MatchResult matchResult) {
                // get all resource names and their polish values
                String key = null;
                // Reverse lookup over the Polish column; if two keys share the captured text, the
                // key found depends on the table's iteration order.
                for (Map.Entry<String, String> entry : loadedLangs.column("pl").entrySet()) {
                    if (matchResult.group(1).equals(entry.getValue())) {
                        key = entry.getKey();
                        break;
                    }
                }
                // Example: with key k holding pl=abc and en=xyz and current locale en, PL(abc)
                // becomes xyz. Text missing from the table stays, with PL( and ) removed; a locale
                // other than en or pl yields null.
                if (key != null) {
                    // get text of the found message in the current locale
                    return loadedLangs.get(key, currentLocale);
                } else {
                    return matchResult.group(1);
                }
            }
        };
        // The lazy group stops at the first closing parenthesis, so PL(a (b)) captures a (b and
        // leaves the final ) in the text.
        CallbackMatcher callbackMatcher = new CallbackMatcher("PL\\((.*?)\\)");
        return callbackMatcher.replaceMatches(storyAsText, plLangCallback);
    }

    public void setMessageSource(SynatTestsResourceBundleMessageSource messageSource) {
        this.messageSource = messageSource;
    }

    public void setCurrentLocale(String currentLocale) {
        this.currentLocale = currentLocale;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }
    
    static class CallbackMatcher {
        private final Pattern pattern;

        public CallbackMatcher(String regex) {
            this.pattern = Pattern.compile(regex);
        }

        /**
         * After each replacement the matcher is reset on the new string and the search restarts
         * from its beginning, so replacement text is scanned again and must not itself contain the
         * pattern.
         */
        public String replaceMatches(String string, Callback callback) {
            Matcher m = pattern.matcher(string);
            while(m.find()) {
                MatchResult matchResult = m.toMatchResult();
                String replacement = callback.foundMatch(matchResult);
                string = string.substring(0, matchResult.start()) + replacement + string.substring(matchResult.end());
                m.reset(string);
            }

            return string;
        }

        interface Callback {
            String foundMatch(MatchResult matchResult);
        }
    }
}
