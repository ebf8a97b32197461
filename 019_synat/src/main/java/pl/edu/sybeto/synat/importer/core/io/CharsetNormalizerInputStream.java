/*
 * Reads the whole input into memory when constructed, then serves the normalized bytes from a byte
 * array, so the wrapped stream is fully consumed before the first read.
 */
package pl.edu.sybeto.synat.importer.core.io;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

/**
 * Gives an XML stream as UTF-8: the content is decoded in the encoding its declaration names
 * (UTF-8 when none), characters that XML does not allow are dropped, and the declaration is
 * rewritten to say UTF-8.
 */
public class CharsetNormalizerInputStream extends FilterInputStream {

    private static final Pattern DECLARED_ENCODING = Pattern.compile("^<\\?xml[^>]*encoding=[\"']([^\"']+)[\"']");

    private static final Pattern INVALID_XML_CHARS = Pattern.compile("[^\\x09\\x0A\\x0D\\x20-\\uD7FF\\uE000-\\uFFFD\\x{10000}-\\x{10FFFF}]");

    public CharsetNormalizerInputStream(InputStream in) throws IOException {
        super(normalize(in));
    }

    private static InputStream normalize(InputStream in) throws IOException {
        byte[] data = IOUtils.toByteArray(in);
        // Only the first 200 bytes are searched for the declaration; ISO-8859-1 maps each byte to
        // one character, so an ASCII-compatible declaration is readable whatever the real
        // encoding.
        String head = new String(data, 0, Math.min(data.length, 200), StandardCharsets.ISO_8859_1);
        Matcher matcher = DECLARED_ENCODING.matcher(head.startsWith("\uFEFF") ? head.substring(1) : head);
        String encoding = matcher.find() ? matcher.group(1) : "UTF-8";
        String text;
        try {
            text = new String(data, encoding);
        } catch (java.io.UnsupportedEncodingException e) {
            // An encoding name the JVM does not support falls back to UTF-8 instead of failing.
            text = new String(data, StandardCharsets.UTF_8);
        }
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        text = INVALID_XML_CHARS.matcher(text).replaceAll("");
        Matcher declaration = DECLARED_ENCODING.matcher(text);
        if (declaration.find()) {
            // Only the encoding value between group 1's bounds is replaced, so the rest of the
            // declaration keeps its text and quotes.
            text = text.substring(0, declaration.start(1)) + "UTF-8" + text.substring(declaration.end(1));
        }
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

}
