/*
 * Converts user catalog users (with their direct group names and credentials) and groups to and
 * from namespaced XML, validating every document against a bundled XSD. The write methods build a
 * JDOM tree with the dump helpers, add the namespace and an xsi:schemaLocation on the root, and
 * pretty-print it. They then reparse the string with a schema-validating builder and return it
 * only if that succeeds. The read methods parse and validate with the same kind of builder first,
 * then copy child element text into model objects. Each call creates its own builder and
 * outputter, so the adapter keeps no state between calls.
 */
package pl.edu.sybeto.synat.services.usercatalog.exportimport.xml;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import pl.edu.sybeto.synat.api.services.usercatalog.credential.Credential;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.LoginPasswordCredential;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.ExportException;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.ImportException;
import pl.edu.sybeto.synat.api.services.usercatalog.model.Group;
import pl.edu.sybeto.synat.api.services.usercatalog.model.GroupName;
import pl.edu.sybeto.synat.api.services.usercatalog.model.User;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData;
import pl.edu.sybeto.synat.services.usercatalog.exportimport.UserCatalogExportImportAdapter;

/**
 * UserCatalog XML export import adapter.
 * 
 */
public class XmlUserCatalogExportImportAdapter implements UserCatalogExportImportAdapter {

    /**
     * Namespace of every element the dump helpers create; getBuilder binds the bundled schema to
     * this same namespace when validating.
     */
    protected static final String USERCATALOG_NAMESPACE = "http://yadda.sybeto.edu.pl/UserCatalog";

    protected static final String USERCATALOG_NAMESPACE_PREFIX = "";

    protected static final String XSI_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";

    protected static final String XSI_NAMESPACE_PREFIX = "xsi";

    /**
     * Class path resource that getBuilder validates against, while USER_SCHEMA_LOCATION is only
     * the hint written into the exported xsi:schemaLocation attribute.
     */
    protected static final String USER_SCHEMA_RESOURCE = "pl/edu/sybeto/synat/api/services/usercatalog/exportimport/User.xsd";

    protected static final String USER_SCHEMA_LOCATION = USERCATALOG_NAMESPACE + "/User.xsd";

    /**
     * Same split as for users: the resource drives validation, the location is only written into
     * exported documents.
     */
    protected static final String GROUP_SCHEMA_RESOURCE = "pl/edu/sybeto/synat/api/services/usercatalog/exportimport/Group.xsd";

    protected static final String GROUP_SCHEMA_LOCATION = USERCATALOG_NAMESPACE + "/Group.xsd";

    /**
     * Text written to, and expected in, a credential's type element; readCredential compares it
     * case-sensitively with equals.
     */
    protected static final String CREDENTIAL_LOGIN_PASSWORD = "LoginPassword";

    /**
     * Serialises userData and checks it against User.xsd before returning. Parse, validation and
     * I/O errors from the re-read all become ExportException, so a caller never receives XML that
     * this validation rejects.
     */
    @Override
    public String writeUser(UserData userData) {
        Namespace ns = Namespace.getNamespace(USERCATALOG_NAMESPACE_PREFIX, USERCATALOG_NAMESPACE);
        Namespace nsXsi = Namespace.getNamespace(XSI_NAMESPACE_PREFIX, XSI_NAMESPACE);
        Document doc = new Document(dumpUser(userData, ns));
        doc.getRootElement().setNamespace(ns);
        doc.getRootElement().addNamespaceDeclaration(nsXsi);
        // The schemaLocation value is a namespace, a space, then a location, e.g. "<namespace>
        // <namespace>/User.xsd".
        doc.getRootElement().setAttribute(
            new Attribute("schemaLocation", USERCATALOG_NAMESPACE + " " + USER_SCHEMA_LOCATION, nsXsi));

        XMLOutputter xmlOutputter = getOutputter();
        String xml = xmlOutputter.outputString(doc);

        // validate
        SAXBuilder saxBuilder = getBuilder(USER_SCHEMA_RESOURCE);
        try {
            // The built document is discarded; the parse is done only to run validation on the
            // produced string.
            saxBuilder.build(new StringReader(xml));
        } catch (Exception e) {
            throw new ExportException("Error during validating output.", e);
        }
        return xml;
    }

    /**
     * Mirrors writeUser, using dumpGroup and Group.xsd, with the same wrapping of failures in
     * ExportException.
     */
    @Override
    public String writeGroup(Group group) {
        Namespace ns = Namespace.getNamespace(USERCATALOG_NAMESPACE_PREFIX, USERCATALOG_NAMESPACE);
        Namespace nsXsi = Namespace.getNamespace(XSI_NAMESPACE_PREFIX, XSI_NAMESPACE);
        Document doc = new Document(dumpGroup(group, ns));
        doc.getRootElement().setNamespace(ns);
        doc.getRootElement().addNamespaceDeclaration(nsXsi);
        doc.getRootElement().setAttribute(
            new Attribute("schemaLocation", USERCATALOG_NAMESPACE + " " + GROUP_SCHEMA_LOCATION, nsXsi));

        XMLOutputter xmlOutputter = getOutputter();
        String xml = xmlOutputter.outputString(doc);

        // validate
        SAXBuilder saxBuilder = getBuilder(GROUP_SCHEMA_RESOURCE);
        try {
            saxBuilder.build(new StringReader(xml));
        } catch (Exception e) {
            throw new ExportException("Error during validating output.", e);
        }
        return xml;
    }

    /**
     * Validates data against User.xsd while parsing, then rebuilds a User and wraps it in
     * UserData. Each optional container (roles, identifiers, flags, attributes, groups,
     * credentials) is read only when present, so an absent container leaves its setter uncalled
     * rather than setting an empty collection. id and domain come from getChildText, which yields
     * null when the element is missing.
     */
    @Override
    public UserData readUser(String data) {
        SAXBuilder saxBuilder = getBuilder(USER_SCHEMA_RESOURCE);
        try {
            Document doc = saxBuilder.build(new StringReader(data));
            Element root = doc.getRootElement();
            // Children are looked up in the root's own namespace rather than the constant, so
            // names resolve in whatever namespace the parsed document uses.
            Namespace ns = root.getNamespace();

            User user = new User();
            String id = root.getChildText("id", ns);
            user.setUserCatalogId(id);
            String domain = root.getChildText("domain", ns);
            user.setDomain(domain);
            if (root.getChild("roles", ns) != null) {
                // getChildren takes every child element whatever its name, and collecting into a
                // HashSet drops duplicate texts, e.g. two role elements both "admin" give a
                // one-element set.
                List<Element> rolesList = root.getChild("roles", ns).getChildren();
                Set<String> roles = new HashSet<String>();
                for (Element roleElement : rolesList) {
                    roles.add(roleElement.getValue());
                }
                user.setRoles(roles);
            }
            if (root.getChild("identifiers", ns) != null) {
                List<Element> identifiersList = root.getChild("identifiers", ns).getChildren();
                Set<String> identifiers = new HashSet<String>();
                for (Element identifierElement : identifiersList) {
                    identifiers.add(identifierElement.getValue());
                }
                user.setIdentifiers(identifiers);
            }
            if (root.getChild("flags", ns) != null) {
                List<Element> flagsList = root.getChild("flags", ns).getChildren();
                Set<String> flags = new HashSet<String>();
                for (Element flagElement : flagsList) {
                    flags.add(flagElement.getValue());
                }
                user.setFlags(flags);
            }
            if (root.getChild("attributes", ns) != null) {
                List<Element> attributesList = root.getChild("attributes", ns).getChildren();
                Map<String, String> attributes = new HashMap<String, String>();
                for (Element attrElement : attributesList) {
                    // A repeated key overwrites the earlier entry: key "k" with value "a" then "b"
                    // leaves k mapped to "b". A missing key or value child puts null.
                    attributes.put(attrElement.getChildText("key", ns), attrElement.getChildText("value", ns));
                }
                user.setAttributes(attributes);
            }

            UserData userData = new UserData();
            userData.setUser(user);
            if (root.getChild("groups", ns) != null) {
                List<Element> groupsList = root.getChild("groups", ns).getChildren();

                Set<GroupName> groups = new HashSet<GroupName>();
                for (Element groupElement : groupsList) {
                    // Group elements carry only the name text; the domain is taken from the user's
                    // own domain element, so group text "g" under domain "d" becomes
                    // GroupName("d", "g"). This matches dumpUser, which writes only getName().
                    GroupName groupName = new GroupName(domain, groupElement.getValue());
                    groups.add(groupName);
                }
                userData.setDirectGroups(groups);
            }
            if (root.getChild("credentials", ns) != null) {
                List<Element> credentialsList = root.getChild("credentials", ns).getChildren();
                List<Credential> credentials = new ArrayList<Credential>();
                for (Element credentialElement : credentialsList) {
                    Credential credential = readCredential(credentialElement, ns);
                    // Each credential is tied to the user through the user's id text, which is not
                    // stored inside the credential element itself.
                    credential.setUserId(id);
                    credentials.add(credential);
                }
                userData.setCredentials(credentials);
            }
            return userData;
        } catch (JDOMException e) {
            throw new ImportException("Parsing error.", e);
        } catch (IOException e) {
            throw new ImportException("I/O error.", e);
        }
    }

    /**
     * Only the LoginPassword type is recognised; any other type text falls through to the
     * ImportException at the end. For a recognised type, credentialId, status and expireDate are
     * read the same way. status must match an enum constant name exactly for valueOf, and
     * expireDate must parse as a long.
     */
    protected Credential readCredential(Element credentialElement, Namespace ns) {
        String type = credentialElement.getChild("type", ns).getValue();
        LoginPasswordCredential credential = null;
        if (type.equals(CREDENTIAL_LOGIN_PASSWORD)) {
            credential = new LoginPasswordCredential();
            credential.setPassword(credentialElement.getChild("secret", ns).getValue());
        }
        if (credential != null) {
            credential.setId(credentialElement.getChild("credentialId", ns).getValue());
            credential.setStatus(Credential.STATUS.valueOf(credentialElement.getChild("status", ns).getValue()));
            credential.setExpireDate(Long.parseLong(credentialElement.getChild("expireDate", ns).getValue()));
            return credential;
        }
        throw new ImportException("Credential of type: " + type + " not supported.");
    }

    /**
     * Validates against Group.xsd, then fills a Group. parentId is optional on export, so a group
     * written without one reads back with a null parentId. The GroupName is built from the domain
     * and name children even if either is null.
     */
    @Override
    public Group readGroup(String data) {
        SAXBuilder saxBuilder = getBuilder(GROUP_SCHEMA_RESOURCE);
        try {
            Document doc = saxBuilder.build(new StringReader(data));
            Element root = doc.getRootElement();
            Namespace ns = root.getNamespace();

            Group group = new Group();
            String id = root.getChildText("id", ns);
            group.setId(id);
            String parentId = root.getChildText("parentId", ns);
            group.setParentId(parentId);
            String domain = root.getChildText("domain", ns);
            String name = root.getChildText("name", ns);

            GroupName groupName = new GroupName(domain, name);
            group.setGroupName(groupName);
            if (root.getChild("roles", ns) != null) {
                List<Element> rolesList = root.getChild("roles", ns).getChildren();
                Set<String> roles = new HashSet<String>();
                for (Element roleElement : rolesList) {
                    roles.add(roleElement.getValue());
                }
                group.setRoles(roles);
            }
            return group;
        } catch (JDOMException e) {
            throw new ImportException("Parsing error.", e);
        } catch (IOException e) {
            throw new ImportException("I/O error.", e);
        }
    }

    /**
     * Returns a fresh validating Xerces builder. Its external-schemaLocation property maps the
     * catalog namespace to the resource URL, so validation can find the schema even for input that
     * carries no schemaLocation hint of its own.
     */
    protected SAXBuilder getBuilder(String schemaResource) {
        // The XSD must be visible to the class loader of this adapter. If getResource returns null,
        // toExternalForm throws NullPointerException.
        URL schemaXML = XmlUserCatalogExportImportAdapter.class.getClassLoader().getResource(schemaResource);

        SAXBuilder saxBuilder = new SAXBuilder("org.apache.xerces.parsers.SAXParser", true);
        saxBuilder.setProperty("http://apache.org/xml/properties/schema/external-schemaLocation", USERCATALOG_NAMESPACE
            + " " + schemaXML.toExternalForm());
        // Dynamic validation makes Xerces validate when a grammar is available, and the schema
        // feature turns on XSD checking.
        saxBuilder.setFeature("http://apache.org/xml/features/validation/dynamic", true);
        saxBuilder.setFeature("http://apache.org/xml/features/validation/schema", true);
        // documents are validated against the XML schema only, so inline DTDs are rejected
        saxBuilder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        saxBuilder.setValidation(true);

        return saxBuilder;
    }

    /**
     * Pretty format adds indentation and line breaks between elements; a new outputter is made for
     * each call.
     */
    protected XMLOutputter getOutputter() {
        return new XMLOutputter(Format.getPrettyFormat());
    }

    /**
     * Builds the user element with id and domain always present, then each collection only when
     * non-empty, so null and empty collections both produce no container. Children appear in the
     * output in the order they are added here, and writeUser validates the result against
     * User.xsd, so any reordering must still satisfy that schema.
     */
    protected Element dumpUser(UserData userData, Namespace ns) {
        User user = userData.getUser();

        Element xUser = new Element("user", ns);
        Element xId = new Element("id", ns);
        xId.setText(user.getUserCatalogId());
        xUser.addContent(xId);
        Element xDomain = new Element("domain", ns);
        xDomain.setText(user.getDomain());
        xUser.addContent(xDomain);
        if (!CollectionUtils.isEmpty(user.getRoles())) {
            Element xRoles = new Element("roles", ns);
            for (String role : user.getRoles()) {
                Element xRole = new Element("role", ns);
                xRole.setText(role);
                xRoles.addContent(xRole);
            }
            xUser.addContent(xRoles);
        }
        if (!CollectionUtils.isEmpty(user.getFlags())) {
            Element xFlags = new Element("flags", ns);
            for (String flag : user.getFlags()) {
                Element xFlag = new Element("flag", ns);
                xFlag.setText(flag);

                xFlags.addContent(xFlag);

            }
            xUser.addContent(xFlags);
        }
        if (!CollectionUtils.isEmpty(user.getIdentifiers())) {
            Element xIdentifiers = new Element("identifiers", ns);

            for (String identifier : user.getIdentifiers()) {
                Element xIdentifier = new Element("identifier", ns);
                xIdentifier.setText(identifier);

                xIdentifiers.addContent(xIdentifier);
            }
            xUser.addContent(xIdentifiers);
        }
        // The map gets an explicit null-and-size check in place of CollectionUtils.isEmpty, which
        // takes a Collection. Each entry becomes an attribute with key and value children, which
        // readUser reads back into a map.
        if (user.getAttributes() != null && user.getAttributes().size() > 0) {
            Element xAttributes = new Element("attributes", ns);
            for (Map.Entry<String, String> entry : user.getAttributes().entrySet()) {
                Element xAttribute = new Element("attribute", ns);
                Element xKey = new Element("key", ns);
                Element xValue = new Element("value", ns);
                xKey.setText(entry.getKey());
                xValue.setText(entry.getValue());
                xAttribute.addContent(xKey);
                xAttribute.addContent(xValue);
                xAttributes.addContent(xAttribute);
            }
            xUser.addContent(xAttributes);
        }

        if (!CollectionUtils.isEmpty(userData.getDirectGroups())) {
            Element xGroups = new Element("groups", ns);

            for (GroupName groupName : userData.getDirectGroups()) {
                Element xGroupName = new Element("groupName", ns);
                // Only the name is written and the group's domain is dropped; readUser restores it
                // from the user's domain, so a group from another domain comes back with the
                // user's domain.
                xGroupName.setText(groupName.getName());
                xGroups.addContent(xGroupName);

            }
            xUser.addContent(xGroups);
        }
        if (!CollectionUtils.isEmpty(userData.getCredentials())) {
            Element xCredentials = new Element("credentials", ns);
            for (Credential credential : userData.getCredentials()) {
                // An ExportException from dumpCredential for an unsupported credential class
                // aborts the whole user export.
                xCredentials.addContent(dumpCredential(credential, ns));
            }
            xUser.addContent(xCredentials);
        }

        return xUser;
    }

    /**
     * Writes type and secret only for LoginPasswordCredential, then the fields common to all
     * credentials. The presence of a type element decides the outcome at the end: a credential of
     * any other class gets its common fields built, but is then rejected with ExportException.
     */
    protected Element dumpCredential(Credential credential, Namespace ns) {
        Element xCredential = new Element("credential", ns);
        if (credential instanceof LoginPasswordCredential) {
            Element xType = new Element("type", ns);
            xType.setText(CREDENTIAL_LOGIN_PASSWORD);
            xCredential.addContent(xType);
            Element xSecret = new Element("secret", ns);
            xSecret.setText(((LoginPasswordCredential) credential).getPassword());
            xCredential.addContent(xSecret);
        }
        // TODO: add dumping of new Credential types

        Element xCredentialId = new Element("credentialId", ns);
        xCredentialId.setText(credential.getId());
        xCredential.addContent(xCredentialId);
        Element xStatus = new Element("status", ns);
        // readCredential feeds this text to STATUS.valueOf, so the round trip holds as long as
        // toString returns the constant's name.
        xStatus.setText(credential.getStatus().toString());
        xCredential.addContent(xStatus);
        Element xExpireDate = new Element("expireDate", ns);
        // Written as a decimal long, e.g. 0 becomes "0", which Long.parseLong in readCredential
        // reads back.
        xExpireDate.setText(Long.toString(credential.getExpireDate()));
        xCredential.addContent(xExpireDate);

        if (xCredential.getChild("type", ns) != null) {
            return xCredential;
        } else {
            throw new ExportException("Export of credential of class: " + credential.getClass().getName()
                + " not supported.");
        }

    }

    /**
     * Writes id, domain and name, then parentId only when non-null and roles only when non-empty,
     * matching the optional reads in readGroup. group.getGroupName() must be non-null, since both
     * domain and name are read from it.
     */
    protected Element dumpGroup(Group group, Namespace ns) {
        Element xGroup = new Element("group", ns);
        Element xId = new Element("id", ns);
        xId.setText(group.getId());
        xGroup.addContent(xId);
        Element xDomain = new Element("domain", ns);
        xDomain.setText(group.getGroupName().getDomain());
        xGroup.addContent(xDomain);
        Element xName = new Element("name", ns);
        xName.setText(group.getGroupName().getName());
        xGroup.addContent(xName);
        if (group.getParentId() != null) {
            Element xParentId = new Element("parentId", ns);
            xParentId.setText(group.getParentId());
            xGroup.addContent(xParentId);
        }

        if (!CollectionUtils.isEmpty(group.getRoles())) {
            Element xRoles = new Element("roles", ns);
            for (String role : group.getRoles()) {
                Element xRole = new Element("role", ns);
                xRole.setText(role);
                xRoles.addContent(xRole);
            }
            xGroup.addContent(xRoles);
        }

        return xGroup;
    }

}
