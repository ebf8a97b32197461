package pl.edu.sybeto.synat.importer.core.converter.jdom;

import org.jdom.Element;

/**
 * Parses a JDOM element into a result.
 */
public interface JDomElementParser<T> {

    /**
     * The context carries values set by enclosing elements; see ParsingContext.
     */
    T parse(Element element, ParsingContext parsingContext);

}
