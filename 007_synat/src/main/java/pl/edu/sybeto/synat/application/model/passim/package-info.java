/**
 * Maps JAXB types in this package to the passim types namespace, with qualified elements.
 */
@XmlSchema(namespace = "http://passim.pl/types", elementFormDefault = XmlNsForm.QUALIFIED)
package pl.edu.sybeto.synat.application.model.passim;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
