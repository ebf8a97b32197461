package pl.edu.sybeto.synat.portal.serializer;

public class PortalSerializerFactory {
}
