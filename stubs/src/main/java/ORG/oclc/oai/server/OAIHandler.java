// Stand-in for OAICat, which no registry serves: the OAI-PMH 2.0 servlet. It reads the verb and its
// arguments, calls the catalog (the AbstractCatalog bean of the web app's root Spring context) and
// writes the XML response or the protocol error. Init parameter "properties": class path resource
// with the Identify values (Identify.repositoryName, Identify.adminEmail, Identify.earliestDatestamp,
// Identify.deletedRecord, AbstractCatalog.granularity).
package ORG.oclc.oai.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

import ORG.oclc.oai.server.catalog.AbstractCatalog;
import ORG.oclc.oai.server.verb.BadArgumentException;
import ORG.oclc.oai.server.verb.BadResumptionTokenException;
import ORG.oclc.oai.server.verb.CannotDisseminateFormatException;
import ORG.oclc.oai.server.verb.IdDoesNotExistException;
import ORG.oclc.oai.server.verb.NoItemsMatchException;
import ORG.oclc.oai.server.verb.NoMetadataFormatsException;
import ORG.oclc.oai.server.verb.NoSetHierarchyException;

public class OAIHandler extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/** Separates the metadata prefix from the catalog's token in the tokens of ListRecords. */
	private static final char TOKEN_PREFIX_SEPARATOR = '!';

	private static final Map<String, Set<String>> ARGUMENTS = new TreeMap<String, Set<String>>();

	static {
		ARGUMENTS.put("Identify", args());
		ARGUMENTS.put("ListMetadataFormats", args("identifier"));
		ARGUMENTS.put("ListSets", args("resumptionToken"));
		ARGUMENTS.put("ListIdentifiers", args("from", "until", "set", "metadataPrefix", "resumptionToken"));
		ARGUMENTS.put("ListRecords", args("from", "until", "set", "metadataPrefix", "resumptionToken"));
		ARGUMENTS.put("GetRecord", args("identifier", "metadataPrefix"));
	}

	private AbstractCatalog catalog;

	private final Properties properties = new Properties();

	/** Thrown inside the handler for an error that the catalog does not report itself. */
	private static class OaiError extends Exception {
		private static final long serialVersionUID = 1L;
		private final String code;

		OaiError(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	@Override
	public void init() throws ServletException {
		// This stub looks the catalog up as the AbstractCatalog bean of the root Spring context,
		// so init() fails if there is no such context or no single matching bean. OAICat instead
		// builds its catalog with AbstractCatalog.factory from the loaded properties.
		catalog = WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext())
				.getBean(AbstractCatalog.class);
		String resource = getInitParameter("properties");
		if (resource != null) {
			try (InputStream in = getClass().getClassLoader().getResourceAsStream(resource)) {
				if (in == null) {
					throw new ServletException("No class path resource " + resource);
				}
				properties.load(in);
			} catch (IOException e) {
				throw new ServletException(e);
			}
		}
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doGet(req, resp);
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String baseUrl = req.getRequestURL().toString();
		String verb = req.getParameter("verb");
		StringBuilder body = new StringBuilder();
		String requestElement;
		try {
			requestElement = "<request" + requestAttributes(req) + ">" + esc(baseUrl) + "</request>";
			try {
				checkArguments(req, verb);
				body.append('<').append(verb).append('>');
				answer(req, verb, baseUrl, body);
				body.append("</").append(verb).append('>');
			} catch (OaiError e) {
				if ("badVerb".equals(e.code) || "badArgument".equals(e.code)) {
					requestElement = "<request>" + esc(baseUrl) + "</request>";
				}
				body.setLength(0);
				body.append(error(e.code, e.getMessage()));
			}
		} catch (Exception e) {
			throw new ServletException(e);
		}
		resp.setContentType("text/xml;charset=UTF-8");
		PrintWriter out = resp.getWriter();
		out.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		out.print("<OAI-PMH xmlns=\"http://www.openarchives.org/OAI/2.0/\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xsi:schemaLocation=\"http://www.openarchives.org/OAI/2.0/ http://www.openarchives.org/OAI/2.0/OAI-PMH.xsd\">");
		out.print("<responseDate>" + utc(new Date()) + "</responseDate>");
		out.print(requestElement);
		out.print(body);
		out.print("</OAI-PMH>");
		out.flush();
	}

	private void checkArguments(HttpServletRequest req, String verb) throws OaiError {
		if (verb == null || !ARGUMENTS.containsKey(verb) || req.getParameterValues("verb").length > 1) {
			throw new OaiError("badVerb", "Illegal OAI verb: " + verb);
		}
		Set<String> allowed = ARGUMENTS.get(verb);
		for (Map.Entry<String, String[]> p : req.getParameterMap().entrySet()) {
			if (!"verb".equals(p.getKey()) && !allowed.contains(p.getKey())) {
				throw new OaiError("badArgument", "Illegal argument: " + p.getKey());
			}
			if (p.getValue().length > 1) {
				throw new OaiError("badArgument", "Repeated argument: " + p.getKey());
			}
		}
		String token = req.getParameter("resumptionToken");
		if (token != null && req.getParameterMap().size() > 2) {
			throw new OaiError("badArgument", "resumptionToken is an exclusive argument");
		}
		boolean listing = "ListIdentifiers".equals(verb) || "ListRecords".equals(verb);
		if ((listing && token == null || "GetRecord".equals(verb)) && req.getParameter("metadataPrefix") == null) {
			throw new OaiError("badArgument", "Missing argument: metadataPrefix");
		}
		if ("GetRecord".equals(verb) && req.getParameter("identifier") == null) {
			throw new OaiError("badArgument", "Missing argument: identifier");
		}
	}

	private void answer(HttpServletRequest req, String verb, String baseUrl, StringBuilder body) throws Exception {
		try {
			if ("Identify".equals(verb)) {
				identify(baseUrl, body);
			} else if ("ListMetadataFormats".equals(verb)) {
				listMetadataFormats(req.getParameter("identifier"), body);
			} else if ("ListSets".equals(verb)) {
				String token = req.getParameter("resumptionToken");
				Map<?, ?> sets = token == null ? catalog.listSets() : catalog.listSets(token);
				appendAll(body, (Iterator<?>) sets.get("sets"));
				appendToken(body, token, resumptionToken(sets));
			} else if ("GetRecord".equals(verb)) {
				String prefix = req.getParameter("metadataPrefix");
				checkPrefix(prefix);
				body.append(catalog.getRecord(catalog.getRecordFactory().fromOAIIdentifier(req.getParameter("identifier")), prefix));
			} else if ("ListIdentifiers".equals(verb)) {
				String token = req.getParameter("resumptionToken");
				Map<?, ?> result;
				if (token == null) {
					checkPrefix(req.getParameter("metadataPrefix"));
					result = catalog.listIdentifiers(from(req), until(req), req.getParameter("set"),
							req.getParameter("metadataPrefix"));
				} else {
					result = catalog.listIdentifiers(token);
				}
				appendAll(body, (Iterator<?>) result.get("headers"));
				appendToken(body, token, resumptionToken(result));
			} else if ("ListRecords".equals(verb)) {
				listRecords(req, body);
			}
		} catch (BadArgumentException e) {
			throw new OaiError("badArgument", "Illegal argument");
		} catch (BadResumptionTokenException e) {
			throw new OaiError("badResumptionToken", "Illegal resumption token");
		} catch (CannotDisseminateFormatException e) {
			throw new OaiError("cannotDisseminateFormat", e.getMessage());
		} catch (IdDoesNotExistException e) {
			throw new OaiError("idDoesNotExist", e.getMessage());
		} catch (NoItemsMatchException e) {
			throw new OaiError("noRecordsMatch", "no records");
		} catch (NoMetadataFormatsException e) {
			throw new OaiError("noMetadataFormats", "no metadata formats");
		} catch (NoSetHierarchyException e) {
			throw new OaiError("noSetHierarchy", "This repository does not support sets");
		}
	}

	private void identify(String baseUrl, StringBuilder body) {
		body.append("<repositoryName>").append(esc(properties.getProperty("Identify.repositoryName", "OAI-PMH repository")))
				.append("</repositoryName><baseURL>").append(esc(baseUrl)).append("</baseURL>")
				.append("<protocolVersion>2.0</protocolVersion>");
		for (String email : properties.getProperty("Identify.adminEmail", "").split(",")) {
			if (!email.trim().isEmpty()) {
				body.append("<adminEmail>").append(esc(email.trim())).append("</adminEmail>");
			}
		}
		body.append("<earliestDatestamp>").append(esc(properties.getProperty("Identify.earliestDatestamp", "0001-01-01")))
				.append("</earliestDatestamp><deletedRecord>")
				.append(esc(properties.getProperty("Identify.deletedRecord", "no"))).append("</deletedRecord>")
				.append("<granularity>").append(esc(granularity())).append("</granularity>");
	}

	private void listMetadataFormats(String identifier, StringBuilder body) throws Exception {
		Map<String, String> prefixes = catalog.getRecordFactory().getCrosswalks();
		List<String> locations;
		if (identifier == null) {
			locations = new ArrayList<String>(prefixes.keySet());
		} else {
			Vector<?> vector = catalog.getSchemaLocations(catalog.getRecordFactory().fromOAIIdentifier(identifier));
			locations = new ArrayList<String>();
			for (Object o : vector) {
				locations.add((String) o);
			}
		}
		for (String location : locations) {
			// a schema location is "namespace schemaURL"
			String[] parts = location.trim().split("\\s+");
			body.append("<metadataFormat><metadataPrefix>").append(esc(prefixes.get(location)))
					.append("</metadataPrefix><schema>").append(esc(parts[parts.length - 1]))
					.append("</schema><metadataNamespace>").append(esc(parts[0]))
					.append("</metadataNamespace></metadataFormat>");
		}
	}

	/**
	 * ListRecords: the first page from the catalog; later pages as ListIdentifiers of the catalog's
	 * token, each identifier as GetRecord in the metadata prefix that the token handed out carries.
	 */
	private void listRecords(HttpServletRequest req, StringBuilder body) throws Exception {
		String token = req.getParameter("resumptionToken");
		String prefix;
		Map<?, ?> result;
		if (token == null) {
			prefix = req.getParameter("metadataPrefix");
			checkPrefix(prefix);
			result = catalog.listRecords(from(req), until(req), req.getParameter("set"), prefix);
			appendAll(body, (Iterator<?>) result.get("records"));
		} else {
			int separator = token.indexOf(TOKEN_PREFIX_SEPARATOR);
			if (separator <= 0) {
				throw new BadResumptionTokenException();
			}
			prefix = token.substring(0, separator);
			result = catalog.listIdentifiers(token.substring(separator + 1));
			Iterator<?> identifiers = (Iterator<?>) result.get("identifiers");
			while (identifiers != null && identifiers.hasNext()) {
				try {
					body.append(catalog.getRecord((String) identifiers.next(), prefix));
				} catch (IdDoesNotExistException e) {
					throw new ORG.oclc.oai.server.verb.OAIInternalServerError(e.getMessage());
				}
			}
		}
		String next = resumptionToken(result);
		appendToken(body, token, next == null ? null : prefix + TOKEN_PREFIX_SEPARATOR + next);
	}

	private void checkPrefix(String prefix) throws CannotDisseminateFormatException {
		if (!catalog.getRecordFactory().getCrosswalks().containsValue(prefix)) {
			throw new CannotDisseminateFormatException(prefix);
		}
	}

	/** The catalog's token: at the top of the result or in its resumption map. */
	private static String resumptionToken(Map<?, ?> result) {
		Object token = result.get("resumptionToken");
		Object map = result.get("resumptionMap");
		if (token == null && map instanceof Map) {
			token = ((Map<?, ?>) map).get("resumptionToken");
		}
		return (String) token;
	}

	/** A next token; an empty one ends a list that a token continued. */
	private static void appendToken(StringBuilder body, String requestToken, String next) {
		if (next != null && !next.isEmpty()) {
			body.append("<resumptionToken>").append(esc(next)).append("</resumptionToken>");
		} else if (requestToken != null) {
			body.append("<resumptionToken/>");
		}
	}

	private static void appendAll(StringBuilder body, Iterator<?> items) {
		while (items != null && items.hasNext()) {
			body.append(items.next());
		}
	}

	private String from(HttpServletRequest req) {
		return date(req, "from", "0001-01-01T00:00:00Z");
	}

	private String until(HttpServletRequest req) {
		return date(req, "until", "9999-12-31T23:59:59Z");
	}

	/** The argument, or the bound of all time in the repository's granularity when absent. */
	private String date(HttpServletRequest req, String name, String allTime) {
		String value = req.getParameter(name);
		if (value != null) {
			return value;
		}
		return granularity().length() == "YYYY-MM-DD".length() ? allTime.substring(0, 10) : allTime;
	}

	private String granularity() {
		return properties.getProperty("AbstractCatalog.granularity", "YYYY-MM-DD");
	}

	private static String requestAttributes(HttpServletRequest req) {
		StringBuilder sb = new StringBuilder();
		for (String name : new TreeMap<String, String[]>(req.getParameterMap()).keySet()) {
			sb.append(' ').append(name).append("=\"").append(esc(req.getParameter(name))).append('"');
		}
		return sb.toString();
	}

	private static String error(String code, String message) {
		return "<error code=\"" + code + "\">" + esc(message) + "</error>";
	}

	private static String utc(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}

	private static String esc(String s) {
		return s == null ? "" : StringEscapeUtils.escapeXml(s);
	}

	private static Set<String> args(String... names) {
		return new HashSet<String>(Arrays.asList(names));
	}
}
