package pl.edu.sybeto.synat.logic.services.content.model.mets;

import javax.xml.bind.annotation.XmlRootElement;

/** The METS document (root element "mets"). */
@XmlRootElement(name = "mets")
public class Mets extends MetsType {
}
