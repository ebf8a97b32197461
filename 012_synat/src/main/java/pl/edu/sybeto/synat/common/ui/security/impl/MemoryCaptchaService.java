/*
 * Challenges live only in this object's map, keyed by a random UUID that requestCaptchaId returns;
 * getPicture draws the stored code for that id, and validate takes the entry out before comparing,
 * so each id allows a single answer, right or wrong.
 */
package pl.edu.sybeto.synat.common.ui.security.impl;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.github.cage.Cage;

import pl.edu.sybeto.synat.common.ui.security.CaptchaService;

/**
 * Keeps the challenges in memory: each id gets a random code of letters and digits, drawn as a
 * picture, which must be given back once, ignoring case.
 */
public class MemoryCaptchaService implements CaptchaService {

	/**
	 * Thirty-two symbols, without I, O, 0 and 1; six of them give 32^6, about 1.07 billion
	 * possible codes.
	 */
	private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

	private static final int CODE_LENGTH = 6;

	private final SecureRandom random = new SecureRandom();

	/**
	 * Shared by all callers; an entry leaves it only through validate.
	 */
	private final Map<String, String> codes = new ConcurrentHashMap<String, String>();

	private final Cage cage = new Cage();

	@Override
	public String requestCaptchaId() {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
		}
		String id = UUID.randomUUID().toString();
		codes.put(id, code.toString());
		return id;
	}

	@Override
	public byte[] getPicture(String captchaId) {
		// ConcurrentHashMap rejects a null key, hence the null check before the lookup.
		String code = captchaId == null ? null : codes.get(captchaId);
		return code == null ? null : cage.draw(code);
	}

	@Override
	public boolean validate(String captchaId, String answer) {
		String code = captchaId == null ? null : codes.remove(captchaId);
		return code != null && answer != null && code.equalsIgnoreCase(answer.trim());
	}
}
