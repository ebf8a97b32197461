/*
 * Property editor that converts between form text and java.util.Date using a Joda pattern,
 * yyyy-MM-dd unless another is given. When allowEmpty is set, empty text becomes null and a null
 * value prints as "".
 */
package pl.edu.sybeto.synat.console.ui.licensing.controller;

import java.beans.PropertyEditorSupport;

import org.apache.commons.lang.StringUtils;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

class JodaDateEditor extends PropertyEditorSupport {

        private final boolean allowEmpty;
        private final DateTimeFormatter fmt;

        public JodaDateEditor(boolean allowEmpty) {
            this(allowEmpty, "yyyy-MM-dd");
        }

        public JodaDateEditor(boolean allowEmpty, String pattern) {
            this.allowEmpty = allowEmpty;
            fmt = DateTimeFormat.forPattern(pattern);
        }

        @Override
        public void setAsText(String text) throws IllegalArgumentException {
            if (this.allowEmpty && StringUtils.isEmpty(text)) {
                setValue(null);
            } else {
                // The text is parsed as a LocalDateTime and converted to a Date in the default
                // time zone. Text not matching the pattern makes the parser throw
                // IllegalArgumentException, which binding reports as a field error.
                setValue(fmt.parseLocalDateTime(text).toDate());
            }
        }

        @Override
        public String getAsText() {
            if (getValue() == null && allowEmpty) {
                return "";
            }
            // Without allowEmpty a null value reaches here, and Joda reads a null instant as the
            // current time.
            LocalDateTime localDate = new LocalDateTime(getValue());
            return fmt.print(localDate);
        }
    }
