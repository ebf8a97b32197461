/*
 * Converts a user id and its profile parts to and from XML in a fixed namespace, with each part's
 * bytes written as hexadecimal text. Writing builds a JDOM tree, pretty-prints it, then reparses
 * the string with a schema-validating builder before returning it. Reading parses with the same
 * builder, then rebuilds the user id and the optional list of parts. Both directions share
 * getBuilder and the namespace constants, so the schema resource and the namespace must stay in
 * step.
 */
package pl.edu.sybeto.synat.services.profile.impl.exportimport.xml;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.collections.CollectionUtils;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import pl.edu.sybeto.synat.api.services.profile.ProfilePart;
import pl.edu.sybeto.synat.api.services.profile.exception.UserProfileExportException;
import pl.edu.sybeto.synat.api.services.profile.exception.UserProfileImportException;
import pl.edu.sybeto.synat.services.profile.impl.exportimport.UserProfileExportImportAdapter;
import pl.edu.sybeto.synat.services.profile.impl.exportimport.UserProfileWithProfileParts;

public class XmlUserProfileExportImportAdapter implements UserProfileExportImportAdapter {
	
	protected static final String USER_PROFILE_NAMESPACE = "http://yadda.sybeto.edu.pl/UserProfile";
	/**
	 * The empty prefix makes the user-profile namespace the default one, so elements are written
	 * without a prefix.
	 */
	protected static final String USER_PROFILE_NAMESPACE_PREFIX = "";
	protected static final String XSI_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";
	protected static final String XSI_NAMESPACE_PREFIX = "xsi";
	protected static final String USER_PROFILE_SCHEMA_RESOURCE = "pl/edu/sybeto/synat/api/services/profile/exportimport/UserProfile.xsd";
	/**
	 * Written into exported documents after the namespace URI, forming the namespace-location pair
	 * that xsi:schemaLocation expects.
	 */
	protected static final String USER_PROFILE_SCHEMA_LOCATION = "http://yadda.sybeto.edu.pl/UserProfile/User.xsd";

	public XmlUserProfileExportImportAdapter() {
	}

	@Override
	public String writeUserProfile(UserProfileWithProfileParts userProfileWithProfileParts) throws UserProfileExportException {
		// When this set is null or empty, no profileParts element is written, which the reader
		// treats as a profile with no parts.
		Set<ProfilePart> profileParts = userProfileWithProfileParts.getProfileParts();
		
		Namespace ns = Namespace.getNamespace(USER_PROFILE_NAMESPACE_PREFIX, USER_PROFILE_NAMESPACE);
		Namespace nsXsi = Namespace.getNamespace(XSI_NAMESPACE_PREFIX, XSI_NAMESPACE);

		// root
		Element xUserProfile = new Element("userProfile", ns);
		// userId
		Element xUserId = new Element("userId", ns);
		xUserId.setText(userProfileWithProfileParts.getUserId());
		xUserProfile.addContent(xUserId);
		// profileParts - optional
		if (!CollectionUtils.isEmpty(profileParts)) {
			Element xProfileParts = new Element("profileParts", ns);
			for (ProfilePart profilePart : profileParts) {
				// profilePart
				Element xPart = new Element("part", ns);
				// profilePart/type
				Element xType = new Element("type", ns);
				xType.setText(profilePart.getType());
				xPart.addContent(xType);
				// profilePart/content
				Element xContent = new Element("content", ns);
				// Bytes become lowercase hex pairs, e.g. {0x0A, 0xFF} becomes "0aff";
				// readUserProfile reverses this with Hex.decodeHex.
				xContent.setText(new String(Hex.encodeHex(profilePart.getContent())));
				xPart.addContent(xContent);
				// add to profileParts
				xProfileParts.addContent(xPart);
			}
			// add profileParts to userProfile
			xUserProfile.addContent(xProfileParts);
		}
		Document doc = new Document(xUserProfile);
		doc.getRootElement().setNamespace(ns);
		doc.getRootElement().addNamespaceDeclaration(nsXsi);
		// The value is the namespace URI, a space, then the schema location.
		doc.getRootElement().setAttribute(
				new Attribute("schemaLocation", USER_PROFILE_NAMESPACE + " " + USER_PROFILE_SCHEMA_LOCATION, nsXsi));

		// output
		XMLOutputter xmlOutputter = getOutputter();
		String xml = xmlOutputter.outputString(doc);
		
		// validate
		SAXBuilder saxBuilder = getBuilder(USER_PROFILE_SCHEMA_RESOURCE);
		try {
			// The parsed document is discarded; this parse exists only so that validation runs,
			// and any failure, including a schema violation, is reported as a
			// UserProfileExportException.
			saxBuilder.build(new StringReader(xml));
		} catch (Exception e) {
			throw new UserProfileExportException("Error during validating output.", e);
		}
		
		return xml;
	}

	@Override
	public UserProfileWithProfileParts readUserProfile(String data) throws UserProfileImportException {
		// validate
		SAXBuilder saxBuilder = getBuilder(USER_PROFILE_SCHEMA_RESOURCE);
		try {
			// Malformed XML and schema violations both surface as JDOMException and are reported
			// as a parsing error below.
			Document doc = saxBuilder.build(new StringReader(data));
			// a. root
			Element root = doc.getRootElement();
			// b. namespace
			Namespace ns = root.getNamespace();
			// c. store
			Set<ProfilePart> profileParts = new HashSet<ProfilePart>();
			// b. userId
			String userId = root.getChildText("userId", ns);
			// c. profileParts - optional
			if (root.getChild("profileParts", ns) != null) {
				// d. profilePart
				List<Element> xProfileParts = root.getChild("profileParts", ns).getChildren();
				// Every child element of profileParts is taken as a part, whatever its name.
				for (Element xProfilePart : xProfileParts) {
					ProfilePart profilePart = new ProfilePart();
					// d. type
					profilePart.setType(xProfilePart.getChildText("type", ns));
					// d. content
					try {
						// Odd-length or non-hex text, e.g. "abc", makes decodeHex throw
						// DecoderException, which aborts the whole import.
						profilePart.setContent(Hex.decodeHex(xProfilePart.getChildText("content", ns).toCharArray()));
					} catch (DecoderException e) {
						throw new UserProfileImportException("Decoding error.", e);
					}
					
					// Parts are collected in a HashSet, so whether two equal-looking parts merge
					// depends on ProfilePart's equals, and document order is not kept.
					profileParts.add(profilePart);
				}
			}
			UserProfileWithProfileParts userProfileWithProfileParts = new UserProfileWithProfileParts();
			userProfileWithProfileParts.setUserId(userId);
			userProfileWithProfileParts.setProfileParts(profileParts);
			return userProfileWithProfileParts;
		} catch (JDOMException e) {
			throw new UserProfileImportException("Parsing error.", e);
		} catch (IOException e) {
			throw new UserProfileImportException("I/O error.", e);
		}
	}
	
	protected SAXBuilder getBuilder(String schemaResource) {
		// The schema is taken from the class loader of this class (035 resources). It is mapped to
		// the namespace below, so validation uses the bundled XSD rather than the schemaLocation URL
		// in the document.
		URL schemaXML = getClass().getClassLoader().getResource(schemaResource);
		// The true flag asks for a validating parser, and the Xerces parser class is named
		// explicitly so that the Xerces-specific properties and features below apply.
		SAXBuilder saxBuilder = new SAXBuilder("org.apache.xerces.parsers.SAXParser", true);
		saxBuilder.setProperty("http://apache.org/xml/properties/schema/external-schemaLocation", USER_PROFILE_NAMESPACE
				+ " " + schemaXML.toExternalForm());
		saxBuilder.setFeature("http://apache.org/xml/features/validation/dynamic", true);
		// Turns on XML Schema validation in Xerces, so documents are checked against the XSD
		// mapped to the namespace above.
		saxBuilder.setFeature("http://apache.org/xml/features/validation/schema", true);
		// reject DOCTYPE declarations so that no external entities get resolved
		saxBuilder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		saxBuilder.setValidation(true);
		return saxBuilder;
	}

	protected XMLOutputter getOutputter() {
		// Pretty format adds indentation and line breaks; validation and hex decoding still accept
		// this layout because it only adds whitespace between elements.
		return new XMLOutputter(Format.getPrettyFormat());
	}

}
