package pl.edu.sybeto.synat.application.model.bwmeta.utils;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.digest.DigestUtils;

import pl.edu.sybeto.synat.application.model.bwmeta.AbstractNDA;
import pl.edu.sybeto.synat.application.model.bwmeta.YName;

/**
 * Makes the id suffixes of imported elements from what identifies them, so an element imported
 * again gets the same id.
 */
public class IdGenerator {

    /**
     * The MD5 sum (hex) of the values joined in order; a null value counts as empty.
     */
    public String generateIdSuffix(String... values) {
        StringBuilder key = new StringBuilder();
        for (String value : values) {
            key.append(value == null ? "" : value).append('\u0000');
        }
        return DigestUtils.md5Hex(key.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The suffix made from the names of the elements (see {@link #generateIdSuffix(String...)}); a
     * null element or one without a name counts as empty.
     */
    public String generateIdSuffix(AbstractNDA<?>... elements) {
        String[] names = new String[elements.length];
        for (int i = 0; i < elements.length; i++) {
            YName name = elements[i] == null ? null : elements[i].getOneName();
            names[i] = name == null ? null : name.getText();
        }
        return generateIdSuffix(names);
    }

    /**
     * The suffix of an element known by a number: the number itself.
     */
    public String generateIdSuffix(long id) {
        return String.valueOf(id);
    }

}
