/**
 * Gives every JAXB-mapped class in this package one shared XML namespace for its types and root
 * elements.
 */
@XmlSchema(namespace = "http://ii.pw.edu.pl/lib")
package pl.edu.sybeto.synat.application.model.pwrepo.auto;

import javax.xml.bind.annotation.XmlSchema;
