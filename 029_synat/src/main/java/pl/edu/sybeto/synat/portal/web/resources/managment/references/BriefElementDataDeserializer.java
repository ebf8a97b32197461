package pl.edu.sybeto.synat.portal.web.resources.managment.references;

public class BriefElementDataDeserializer {
}
