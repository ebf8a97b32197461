package pl.edu.sybeto.synat.process.common.utils;

import com.cybozu.labs.langdetect.Detector;
import com.cybozu.labs.langdetect.DetectorFactory;
import com.cybozu.labs.langdetect.LangDetectException;
import com.cybozu.labs.langdetect.Language;
import com.google.common.collect.Sets;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;

import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;

/**
 * Language detector utility class.
 */
public class LangDetectUtil {
    /**
     * Flag set to true when detector starts acquiring data.
     */
    private static boolean loaded = false;

    /**
     * Limit for easiest language determination.
     */
    private static final float MINIMUM_PROBABILITY = 0.95f;

    /**
     * Alternative limit for easiest language determination, but use only if language is in supplied set.
     */
    private static final float MINIMUM_PROBABILITY_FROM_SET = 0.75f;

    /**
     * Class logger.
     */
    private static final Logger log = LoggerFactory.getLogger(LangDetectUtil.class);

    /**
     * Set of languages that can be detected.
     */
    private static final Set<YLanguage> detectableLanguages = Sets.immutableEnumSet(
	    YLanguage.Polish, YLanguage.English, YLanguage.Spanish, YLanguage.French, YLanguage.German,
	    YLanguage.Italian, YLanguage.Russian, YLanguage.Czech, YLanguage.Hungarian);

    /**
     * Set of languages that are regarded as supported by the application.
     */
    private static final Set<YLanguage> supportedLanguages = Sets.immutableEnumSet(YLanguage.Polish,
	    YLanguage.English);

    /**
     * Set of languages that are regarded as equivalent to undetermined one.
     */
    private static final Set<YLanguage> unknownLanguages = Sets.immutableEnumSet(YLanguage.Undetermined,
	    YLanguage.NoLinguisticContent);

    /**
     * Initiates loading of language profiles from resources. Profile data remains valid for whole application life.
     */
    public synchronized static void loadData() {
	// The synchronized method and this flag make profile loading run at most once per class
	// loader. The factory rejects a profile for a language it already holds, so a second load
	// would fail.
	if (loaded) {
	    return;
	}
	loaded = true;

	List<String> profileData = new ArrayList<String>();
	try {
	    Charset encoding = Charset.forName("UTF-8");
	    for (YLanguage language : detectableLanguages) {

		// One resource per detectable language, named by its short code. A missing resource raises
		// IOException, which is rethrown as GeneralBusinessException.
		try (InputStream is = new ClassPathResource("langdetect-profiles/" + language.getShortCode())
			.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, encoding));) {
		    profileData.add(new String(IOUtils.toCharArray(reader)));
		}
	    }
	    DetectorFactory.loadProfile(profileData);
	    // The detector samples the text randomly, so a time-based seed lets probabilities differ
	    // slightly between runs for the same text.
	    DetectorFactory.setSeed(System.currentTimeMillis());
	} catch (IOException | LangDetectException e) {
	    throw new GeneralBusinessException(e);
	}
    }

    /**
     * Checks if language is available in the supported language set.
     * 
     * @param language language to check
     * @return true if language is in set, false otherwise
     */
    public static boolean isSupported(YLanguage language) {
	return supportedLanguages.contains(language);
    }

    /**
     * Checks if language is in undetermined set.
     * 
     * @param language language to check
     * @return true if language is in set, false otherwise
     */
    public static boolean isUndefined(YLanguage language) {
	return unknownLanguages.contains(language);
    }

    /**
     * If supplied current language is undefined, then detector's language is used, given that this is
     * in supported set. If detector fails or detected language not supported, then current language is not changed.
     * 
     * @param inputs
     *            list of text fields used in language determination
     * @param currentLanguage
     *            current language of the enclosing report
     * @return language best suited for the text fields
     */
    public static YLanguage processLanguage(Collection<String> inputs, YLanguage currentLanguage) {
	// Unlike getLanguage, this method loads the profiles itself, so it can be called first.
	loadData();

	// check if every input entry is empty
	boolean inputsEmpty = true;
	for (String input : inputs) {
	    // An empty collection leaves this true, so detection is skipped. A null element throws
	    // NullPointerException.
	    inputsEmpty = inputsEmpty && input.isEmpty();
	}

	// determine only if language is not set yet - skip if content is empty
	if (currentLanguage.getShortCode().isEmpty() && unknownLanguages.contains(currentLanguage) && !inputsEmpty) {
	    try {
		// 0.5 is the smoothing alpha passed to the detector. A detector holds state, so one is
		// created per call.
		Detector detector = DetectorFactory.create(0.5);
		for (String input : inputs) {
		    detector.append(input);
		}

		// Probabilities come in descending order. The most probable supported language is returned
		// with no minimum probability. For example, with [de 0.9, en 0.1], English is returned.
		for (Language lang : detector.getProbabilities()) {
		    YLanguage yLang = YLanguage.byCode(lang.lang);
		    if (isSupported(yLang)) {
			return yLang;
		    }
		}
	    } catch (LangDetectException e) {
		log.debug("Couldn't determine content language", e);
	    }
	}
	return currentLanguage;
    }

    /**
     * Golden rule: most probable language is retrieved from text if its probability is more than
     * {@link #MINIMUM_PROBABILITY}.
     * 
     * @param text
     *            to be classified language-wise
     * @param possibleLanguages
     *            languages that are in applications scope
     * @return most probable language for text
     */
    public static YLanguage getLanguage(String text, Set<YLanguage> possibleLanguages) {

	// Requires loadData to have run already. Without profiles, detector creation fails and
	// Undetermined is returned.
	try {
	    Detector detector = DetectorFactory.create(0.5);
	    detector.append(text);
	    return detectLanguage(possibleLanguages, detector);
	} catch (LangDetectException e) {
	    log.debug("Couldn't determine content language", e);
	    return YLanguage.Undetermined;
	}
    }

    /**
     * Golden rule: most probable language is retrieved from text if its probability is more than
     * {@link #MINIMUM_PROBABILITY}.<br>
     * 
     * In signature Reader was used intentionally, in order to offer streaming option for
     * {@link Detector#append(Reader)}.
     * 
     * @param text
     *            to be classified language-wise
     * @param possibleLanguages
     *            languages that are in applications scope
     * @return most probable language for text or undetermined
     */
    public static YLanguage getLanguage(Reader text, Set<YLanguage> possibleLanguages) {

	// Requires loadData to have run already. A read failure from the Reader also yields
	// Undetermined.
	try {
	    Detector detector = DetectorFactory.create(0.5);
	    detector.append(text);
	    return detectLanguage(possibleLanguages, detector);
	} catch (LangDetectException | IOException e) {
	    log.debug("Couldn't determine content language", e);
	    return YLanguage.Undetermined;
	}
    }

    /**
     * Retrieves proper language using two rules: golden rule {@link #MINIMUM_PROBABILITY}, and near wildcard if
     * {@code possibleLanguages} contains detected language. In latter case
     * {@link #MINIMUM_PROBABILITY_FROM_SET} is used.
     * 
     * @param possibleLanguages
     *            languages accepted with the lower probability limit
     * @param detector
     *            detector already fed with text
     * @return detected language or undetermined
     * @throws LangDetectException
     *             if detection fails
     */
    private static YLanguage detectLanguage(Set<YLanguage> possibleLanguages, Detector detector)
	    throws LangDetectException {

	// Probabilities sum to at most 1, so only the first (highest) entry can exceed 0.75. For
	// example, with [de 0.80, pl 0.20] and possible languages {pl}, German is not in the set,
	// Polish is too low, and the result is Undetermined.
	for (Language language : detector.getProbabilities()) {

	    YLanguage lang = YLanguage.byCode(language.lang);

	    // golden rule: most probable language is retrieved from text if its probability is more than 95%
	    if (language.prob > 0.95f) {
		return lang;
	    }

	    if (language.prob > MINIMUM_PROBABILITY_FROM_SET) {
		if (possibleLanguages.contains(lang)) {
		    return lang;
		}
	    }
	}
	return YLanguage.Undetermined;
    }
}
