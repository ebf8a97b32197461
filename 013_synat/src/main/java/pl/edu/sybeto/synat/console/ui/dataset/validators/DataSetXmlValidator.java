/*
 * Validates the bwmetaXml field of a submitted data set in two stages. It first checks that the
 * field is well-formed XML, using a namespace-aware DOM parser built from a factory configured
 * once in the constructor. It then checks that the same text parses as BWMeta through the injected
 * deserializer. Any exception from either stage becomes one field error on bwmetaXml that carries
 * the exception's message. afterPropertiesSet checks that the deserializer has been set when
 * Spring initialises the bean.
 */
package pl.edu.sybeto.synat.console.ui.dataset.validators;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;
import org.xml.sax.InputSource;

import pl.edu.sybeto.synat.application.model.bwmeta.utils.BWMetaDeserializer;
import pl.edu.sybeto.synat.logic.model.general.DataSet;

public class DataSetXmlValidator implements Validator, InitializingBean {

    private static final String                    BWMETA_XML                              = "bwmetaXml";

    private static final String                    MSG_VALIDATION_BWMETA_XML_PARSING_ERROR = "container.console.dataset.formValidation.bwmetaParsingError";

    private BWMetaDeserializer                     bwMetaDeserializer;

    /**
     * The factory is shared across calls, but each validation makes its own DocumentBuilder
     * because builders are not thread-safe.
     */
    private final DocumentBuilderFactory           dbf                                     = DocumentBuilderFactory.newInstance();

    public DataSetXmlValidator() {
        dbf.setNamespaceAware(true);
        // submitted XML must not pull in external entities or DTDs
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException e) {
            // If the parser does not support one of these features, construction fails rather than
            // going on to parse without the restriction.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean supports(Class<?> clazz) {
        return DataSet.class.equals(clazz);
    }

    @Override
    public void validate(Object target, Errors errors) {
        DataSet dataSet = (DataSet) target;

        if (dataSet != null) {
            rejectIfInvalidaBwmeta(errors);
        } else {
            errors.reject(ValidationMessagesConstants.MSG_VALIDATION_EMPTY);
        }
    }

    private void rejectIfInvalidaBwmeta(Errors errors) {
        // Reads the bound value through Errors rather than from the DataSet. An empty string is
        // not null, so it goes on to the parser and is rejected.
        String bwmetaXml = (String) errors.getFieldValue(BWMETA_XML);

        if (bwmetaXml == null) {
            return;
        }

        try {
            // check for valid XML
            DocumentBuilder db = dbf.newDocumentBuilder();
            // The parsed document is thrown away; only a parse exception matters. Checking plain
            // XML first means malformed input is reported with the parser's message.
            db.parse(new InputSource(new StringReader(bwmetaXml)));

            // check for valid bwmeta
            bwMetaDeserializer.parse(bwmetaXml, null);

        } catch (Exception e) {
            String errorMessage = null;

            // Prefers the cause's text; for example, an exception wrapping a SAXParseException
            // reports the SAXParseException's message.
            if (e.getCause() != null) {
                errorMessage = e.getCause().getMessage();
            } else {
                errorMessage = e.getMessage();
            }

            // The message fills the first placeholder of the message key; the default message is
            // empty.
            errors.rejectValue(BWMETA_XML, MSG_VALIDATION_BWMETA_XML_PARSING_ERROR, new Object[] { errorMessage }, "");
        }
    }

    public void setBwMetaDeserializer(BWMetaDeserializer bwMetaDeserializer) {
        this.bwMetaDeserializer = bwMetaDeserializer;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Fails bean initialisation with an IllegalArgumentException if the deserializer was not
        // injected.
        Assert.notNull(bwMetaDeserializer, "bwMetaDeserializer required");
    }
}
