package pl.edu.sybeto.synat.application.model.pwrepo.auto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Part of a PW repository record that the conversion to the Y model does not read.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class Language {
}
