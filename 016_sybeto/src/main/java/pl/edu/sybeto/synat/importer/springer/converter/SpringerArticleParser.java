/*
 * Turns one Springer article XML element into a list of bwmeta models whose single entry is the
 * article YElement, filled with language, ids, titles, dates, contributors, affiliations,
 * abstracts, keywords and its place in the journal hierarchy. The parse method reads the
 * ArticleInfo child first, then the optional ArticleHeader, and builds the structure from
 * publisher, journal, year, volume and issue elements that a caller has put into the parsing
 * context. Author and institutional-author handling, contact data and address data go through two
 * shared helpers, processContact and processAddress, which write flat attributes onto contributors
 * or affiliations. A static keyword-group mapping, loaded once per class from the classpath,
 * decides how each KeywordGroup heading becomes tag lists or category references.
 */
package pl.edu.sybeto.synat.importer.springer.converter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.jdom.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.application.model.bwmeta.AbstractA;
import pl.edu.sybeto.synat.application.model.bwmeta.YAffiliation;
import pl.edu.sybeto.synat.application.model.bwmeta.YCategoryRef;
import pl.edu.sybeto.synat.application.model.bwmeta.YContributor;
import pl.edu.sybeto.synat.application.model.bwmeta.YCurrent;
import pl.edu.sybeto.synat.application.model.bwmeta.YDate;
import pl.edu.sybeto.synat.application.model.bwmeta.YDescription;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YExportable;
import pl.edu.sybeto.synat.application.model.bwmeta.YId;
import pl.edu.sybeto.synat.application.model.bwmeta.YLanguage;
import pl.edu.sybeto.synat.application.model.bwmeta.YName;
import pl.edu.sybeto.synat.application.model.bwmeta.YRelation;
import pl.edu.sybeto.synat.application.model.bwmeta.YStructure;
import pl.edu.sybeto.synat.application.model.bwmeta.YTagList;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.IdGenerator;
import pl.edu.sybeto.synat.importer.common.tools.ParserTools;
import pl.edu.sybeto.synat.importer.core.converter.jdom.JDomElementParser;
import pl.edu.sybeto.synat.importer.core.converter.jdom.ParsingContext;
import pl.edu.sybeto.synat.importer.springer.converter.model.KeywordGroupMeta;

/**
 * This converter is used to convert springer Article.dtd XML files to series of {@link YExportable} elements.
 * Each KeywordGroup/Keyword gets converted to element->tag-list->value, with some conservative mapping to
 * standard comprehensible tag-types.
 * <p>
 * Logs warnings on unexpected elements.
 */
public class SpringerArticleParser implements JDomElementParser<List<YExportable>>,InitializingBean {

	/**
	 * Instance logger; warnings mark Article elements left out of the model on purpose, info lines
	 * mark skipped optional sections.
	 */
	protected Logger logger = LoggerFactory.getLogger(SpringerArticleParser.class);

	/**
	 * Builds the element id suffix from publisher, journal, volume, issue and article identifiers;
	 * checked for null in afterPropertiesSet.
	 */
	protected IdGenerator idGenerator =  new IdGenerator();

	/**
	 * Produces the YStructure that places the article under publisher, journal, year, volume and
	 * issue; checked for null in afterPropertiesSet.
	 */
	protected SpringerJournalStructureBuilder journalStructureBuilder = new SpringerJournalStructureBuilder();

	/**
	 * Maps Springer RelatedObjectType values to bwmeta relation types; filled once in the static
	 * block and shared by every instance.
	 */
	protected static Map<String, String> relationMapping = new HashMap<String, String>();

	/**
	 * Classpath resource path, read through the class loader in the static block.
	 */
	protected final static String KEYWORD_GROUP_MAPPING_FILE = "pl/edu/sybeto/synat/importer/springer/kg-mapping.xml";

	/**
	 * Normalized heading (lowercase letters only) to KeywordGroupMeta, giving tag type,
	 * classification and language for each known keyword group heading.
	 */
	protected static Map<String, KeywordGroupMeta> keywordGroupMapping;

	static {
		relationMapping.put("CommentaryFrom", "commentary-from");
		relationMapping.put("CommentaryTo", "commentary-to");
		relationMapping.put("ErratumFrom", "erratum-from");
		relationMapping.put("ErratumTo", "erratum-to");

		// Runs at class initialization, so the mapping is loaded once and shared by all parser
		// instances; the resource is resolved relative to the classpath root.
		keywordGroupMapping = SpringerParserUtils.loadKeywordGroupMapping(
		    SpringerArticleParser.class.getClassLoader().getResourceAsStream(KEYWORD_GROUP_MAPPING_FILE));
	}


	/**
	 * Spring lifecycle hook; fails bean initialization when either collaborator field holds null.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		Assert.notNull(idGenerator);
		Assert.notNull(journalStructureBuilder);
	}
 
	/**
	 * Parses a single Springer article element into a series of models. Obtains some additional data from context:
	 * <ul>
	 * <li>publisher element,
	 * <li>journal element,
	 * <li>year, volume and issue elements
	 * </ul>
	 * 
	 * @param xArticle
	 *          article element to be converted
	 * @param parsingContext
	 *          parsing context containing publisher, journal, year, volume and issue elements
	 * @return models with imported information
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<YExportable> parse(Element xArticle, ParsingContext parsingContext) {
		// Publisher and journal are dereferenced further down without a null check, so the context
		// must contain both; volume and issue are checked before use and year is only handed to
		// the structure builder.
		YElement publisher = (YElement)parsingContext.get("publisher");
		YElement journal = (YElement)parsingContext.get("journal");
		YElement volume = (YElement)parsingContext.get("volume");
		YElement issue = (YElement)parsingContext.get("issue");
		YElement year = (YElement)parsingContext.get("year");

		// The returned list holds exactly one model, the article itself; contributors and
		// affiliations are attached to it, not added as separate entries.
		List<YExportable> result = new ArrayList<YExportable>();

		YElement article = new YElement();
		result.add(article);

		//
		// StructuredArticle:ArticleHeader:ArticleInfo
		// attributes: Language, ArticleType, NumberingStyle, TocLevels, ContainsESM, ArticleCitation
		// elements: ArticleID, ArticleDOI
		//
		Element xArticleInfo = xArticle.getChild("ArticleInfo");

		// A missing or unrecognized Language code falls back to Undetermined, so the article
		// always carries exactly one language from this step.
		YLanguage articleLanguage = YLanguage.byCode(xArticleInfo.getAttributeValue("Language"));
		if (articleLanguage == null) {
			articleLanguage = YLanguage.Undetermined;
		}
		article.addLanguage(articleLanguage);

		SpringerParserUtils.addNotNullAttribute(article, "springer.type", xArticleInfo.getAttributeValue("ArticleType"));
		SpringerParserUtils.addNotNullAttribute(article, "springer.numbering-style", xArticleInfo.getAttributeValue("NumberingStyle"));
		SpringerParserUtils.addNotNullAttribute(article, "springer.toc-levels", xArticleInfo.getAttributeValue("TocLevels"));
		SpringerParserUtils.addNotNullAttribute(article, "springer.contains-esm", xArticleInfo.getAttributeValue("ContainsESM"));
		SpringerParserUtils.addNotNullAttribute(article, "springer.citation", xArticleInfo.getAttributeValue("ArticleCitation"));

		// The attribute on the article element wins; the ArticleInfo attribute is read only when
		// the outer one is absent.
		String outputMedium = xArticle.getAttributeValue("OutputMedium");
		if (outputMedium == null) {
			outputMedium = xArticleInfo.getAttributeValue("OutputMedium");
		}
		SpringerParserUtils.addNotNullAttribute(article, "springer.output-medium", outputMedium);

		// Both the ID attribute and the ArticleID child text are stored under the same key, so an
		// article can end up with two springer.id values.
		SpringerParserUtils.addNotNullAttribute(article, "springer.id", xArticle.getAttributeValue("ID"));
		SpringerParserUtils.addNotNullAttribute(article, "springer.id", xArticleInfo.getChildText("ArticleID"));

		// The DOI becomes a real identifier of class DOI, unlike the springer.* values, which
		// remain plain attributes.
		if (xArticleInfo.getChildText("ArticleDOI") != null) {
			article.addId(new YId("bwmeta1.id-class.DOI", xArticleInfo.getChildText("ArticleDOI")));
		}

		SpringerParserUtils.addNotNullAttribute(article, "springer.sequence-number", xArticleInfo.getAttributeValue("ArticleSequenceNumber"));
		// Each related object becomes a relation pointing at a DOI identifier, with its type
		// translated through relationMapping.
		for (Element xRelatedObject: (List<Element>)xArticleInfo.getChildren("ArticleRelatedObject")) {
			String sType = xRelatedObject.getAttributeValue("RelatedObjectType");
			String sDOI = xRelatedObject.getChildText("RelatedObjectDOI");

			// Only the four keys in relationMapping are translated; the lookup result replaces the
			// raw Springer value.
			sType = relationMapping.get(sType);
			article.addRelation(new YRelation(sType, new YId("bwmeta1.id-class.DOI", sDOI)));
		}

		// The first ArticleTitle in document order becomes the canonical name and every later one
		// an alternative, whatever their languages.
		boolean firstTitle = true;
		for (Element xArticleTitle: (List<Element>)xArticleInfo.getChildren("ArticleTitle")) {
			YLanguage lang = YLanguage.byCode(xArticleTitle.getAttributeValue("Language"));
			if (lang == null) {
				lang = YLanguage.Undetermined;
			}
			String text = xArticleTitle.getText();
			article.addName(new YName(lang, text, (firstTitle ? "canonical" : "alternative")));
			firstTitle = false;
		}

		// Seven id parts in a fixed order: publisher name, journal name, an empty third slot,
		// volume name, issue name, article ID attribute, ArticleID text. The third slot is passed
		// as null, so the year does not take part in the suffix, and a missing volume or issue or
		// an unnamed one contributes null as well.
		String idSuffix = idGenerator.generateIdSuffix(new String[] {
		    publisher.getOneName()==null ? null : publisher.getOneName().getText(),
		    journal.getOneName()==null ? null : journal.getOneName().getText(),
		    null,
		    volume==null ? null : (volume.getOneName()==null ? null : volume.getOneName().getText()),
		    issue==null ? null : (issue.getOneName()==null ? null : issue.getOneName().getText()),
		    xArticle.getAttributeValue("ID"),
		    xArticleInfo.getChildText("ArticleID")});

		// The id is set after titles but before subtitles; nothing between depends on it, it only
		// has to exist before the model is returned.
		article.setId("bwmeta1.element." + idSuffix);

		// Subtitles are added as extra names of type subtitle, so they never compete with the
		// canonical title.
		for (Element xArticleSubTitle: (List<Element>)xArticleInfo.getChildren("ArticleSubTitle")) {
			YLanguage lang = YLanguage.byCode(xArticleSubTitle.getAttributeValue("Language"));
			if (lang == null) {
				lang = YLanguage.Undetermined;
			}
			String text = xArticleSubTitle.getText();
			article.addName(new YName(lang, text, "subtitle"));
		}

		//TODO: StructuredArticle:ArticleHeader:ArticleInfo:ArticleClassification
		Element xClassification = xArticleInfo.getChild("ArticleClassification");
		if (xClassification != null) {
			logger.warn("Ignoring a 'Journal/Volume/Issue/Article/ArticleInfo/ArticleClassification' element");
		}
		SpringerParserUtils.addNotNullAttribute(article, "springer.category", xArticleInfo.getChildText("ArticleCategory"));
		SpringerParserUtils.addNotNullAttribute(article, "springer.subcategory", xArticleInfo.getChildText("ArticleSubCategory"));


		// Pages are only kept here and applied at the end to the structure's current level, not to
		// the article's attributes.
		String firstPage = xArticleInfo.getChildText("ArticleFirstPage");
		String lastPage = xArticleInfo.getChildText("ArticleLastPage");

		//
		// StructuredArticle:ArticleHeader:ArticleInfo:ArticleHistory
		//
		Element xArticleHistory = xArticleInfo.getChild("ArticleHistory");
		// Each of the five history dates is optional and is stored as a typed YDate built from the
		// Year, Month and Day child texts as strings.
		if (xArticleHistory != null) {
			Element xRegistrationDate = xArticleHistory.getChild("RegistrationDate");
			if (xRegistrationDate != null) {
				article.addDate(new YDate("registration",
				    xRegistrationDate.getChildText("Year"), xRegistrationDate.getChildText("Month"), xRegistrationDate.getChildText("Day"),
				    null));
			}

			Element xReceivedDate = xArticleHistory.getChild("Received");
			if (xReceivedDate != null) {
				article.addDate(new YDate("received",
				    xReceivedDate.getChildText("Year"), xReceivedDate.getChildText("Month"), xReceivedDate.getChildText("Day"),
				    null));
			}

			Element xRevisedDate = xArticleHistory.getChild("Revised");
			if (xRevisedDate != null) {
				article.addDate(new YDate("revised",
				    xRevisedDate.getChildText("Year"), xRevisedDate.getChildText("Month"), xRevisedDate.getChildText("Day"),
				    null));
			}

			Element xAcceptedDate = xArticleHistory.getChild("Accepted");
			if (xAcceptedDate != null) {
				article.addDate(new YDate("accepted",
				    xAcceptedDate.getChildText("Year"), xAcceptedDate.getChildText("Month"), xAcceptedDate.getChildText("Day"),
				    null));
			}

			Element xOnlineDate = xArticleHistory.getChild("OnlineDate");
			if (xOnlineDate != null) {
				article.addDate(new YDate("online",
				    xOnlineDate.getChildText("Year"), xOnlineDate.getChildText("Month"), xOnlineDate.getChildText("Day"),
				    null));
			}
		}

		SpringerParserUtils.addNotNullAttribute(article, "springer.editorial-responsibility", xArticleInfo.getChildText("ArticleEditorialResponsibility"));

		//
		// StructuredArticle:ArticleHeader:ArticleInfo:ArticleCopyright
		//
		Element xArticleCopyright = xArticleInfo.getChild("ArticleCopyright");

		SpringerParserUtils.addNotNullAttribute(article, "copyright-holder", xArticleCopyright.getChildText("CopyrightHolderName"));
		SpringerParserUtils.addNotNullAttribute(article, "copyright-year", xArticleCopyright.getChildText("CopyrightYear"));

		//
		// StructuredArticle:ArticleHeader:ArticleInfo:ArticleGrants
		//
		Element xArticleGrants = xArticleInfo.getChild("ArticleGrants");
		if (xArticleGrants != null) {
			logger.info("Ignoring a 'Journal/Volume/Issue/Article/ArticleInfo/ArticleGrants' element");
		}

		//
		// StructuredArticle:ArticleHeader:ArticleInfo:ArticleContext
		//
		Element xArticleContext = xArticleInfo.getChild("ArticleContext");
		if (xArticleContext != null) {
			logger.info("Ignoring a 'Journal/Volume/Issue/Article/ArticleInfo/ArticleContext' element");
		}

		//
		// StructuredArticle:ArticleHeader
		//
		Element xArticleHeader = xArticle.getChild("ArticleHeader");
		if (xArticleHeader != null) {
			//
			// StructuredArticle:ArticleHeader:PageHeaders
			//
			Element xPageHeaders = xArticleHeader.getChild("PageHeaders");
			if (xPageHeaders != null) {
				logger.info("Ignoring a 'Journal/Volume/Issue/Article/ArticleHeader/PageHeaders' element");
			}

			//
			// StructuredArticle:ArticleHeader:AuthorGroup
			//
			Element xAuthorGroup = xArticleHeader.getChild("AuthorGroup");

			// AuthorGroup children are handled in document order; Author, InstitutionalAuthor and
			// Affiliation are recognized and any other element name is logged as a warning and
			// skipped.
			for (Element xSomething: (List<Element>)xAuthorGroup.getChildren()) {
				if ("Author".equals(xSomething.getName())) {
					YContributor contributor = new YContributor("author", false);

					// Set to true once any given name, the family name or the native name contains
					// a letter; each call passes the flag on, so it carries the result of the name
					// parts checked so far.
					boolean containsLetter = false;

					// Affiliation references are a space-separated list of ids that match the ID
					// attributes of Affiliation elements in the same group, e.g. "Aff1 Aff2" adds
					// two refs.
					String xAffiliationIds = xSomething.getAttributeValue("AffiliationIDS");
					if (xAffiliationIds != null && !xAffiliationIds.isEmpty()) {
						for (String affiliationId: xAffiliationIds.split(" ")) {
							contributor.addAffiliationRef(affiliationId);
						}
					}
					SpringerParserUtils.addNotNullAttribute(contributor, "springer.corresponding-affiliation", xSomething.getAttributeValue("CorrespondingAffiliationID"));
					SpringerParserUtils.addNotNullAttribute(contributor, "springer.present-affiliation", xSomething.getAttributeValue("PresentAffiliationID"));

					Element xAuthorName = xSomething.getChild("AuthorName");

					// Only the exact value "Western" selects forename-first order; a missing or
					// different DisplayOrder puts the surname first.
					boolean westernOrder = "Western".equals(xAuthorName.getAttributeValue("DisplayOrder"));
					SpringerParserUtils.addNotNullAttribute(contributor, "springer.display-order", xAuthorName.getAttributeValue("DisplayOrder"));

					String helpName = SpringerParserUtils.unescapeXmlStringFixedPoint(xAuthorName.getChildText("Prefix"));
					SpringerParserUtils.addNotNullAttribute(contributor, "name-prefix", helpName);

					// Each GivenName is unescaped and recapitalized on its own and kept in order,
					// so the list can feed both the composed name and separate forename entries.
					List<String> forenameList = new ArrayList<String>();
					for (Element xGivenName: (List<Element>)xAuthorName.getChildren("GivenName")) {
						String name = SpringerParserUtils.intelligentNamePartCapitalization(SpringerParserUtils.unescapeXmlStringFixedPoint(xGivenName.getText()));
						containsLetter = SpringerParserUtils.containsLetterInStringOrBefore(name, containsLetter);
						forenameList.add(name);
					}
					String forenames = StringUtils.join(forenameList, " ");
					// Joined forenames are unescaped a second time as a whole; with no GivenName
					// the join yields an empty string rather than null.
					forenames = SpringerParserUtils.unescapeXmlStringFixedPoint(forenames);

					SpringerParserUtils.addNotNullAttribute(contributor, "name-particle", SpringerParserUtils.unescapeXmlStringFixedPoint(xAuthorName.getChildText("Particle")));

					// The family name goes through the same unescape and capitalization as the
					// given names before its letter check.
					String surname = xAuthorName.getChildText("FamilyName");
					surname = SpringerParserUtils.intelligentNamePartCapitalization(SpringerParserUtils.unescapeXmlStringFixedPoint(surname));
					containsLetter = SpringerParserUtils.containsLetterInStringOrBefore(surname, containsLetter);

					helpName = SpringerParserUtils.unescapeXmlStringFixedPoint(xAuthorName.getChildText("Suffix"));
					SpringerParserUtils.addNotNullAttribute(contributor, "name-suffix", helpName);

					helpName = SpringerParserUtils.unescapeXmlStringFixedPoint(xAuthorName.getChildText("Degrees"));
					SpringerParserUtils.addNotNullAttribute(contributor, "name-degrees", helpName);

					// Unlike the other name parts, the native name is checked for letters before
					// it is unescaped and recapitalized.
					String nativeName = xAuthorName.getChildText("NativeName");
					containsLetter = SpringerParserUtils.containsLetterInStringOrBefore(nativeName, containsLetter);
					nativeName = SpringerParserUtils.intelligentNamePartCapitalization(SpringerParserUtils.unescapeXmlStringFixedPoint(nativeName));

					// Example: forenames "Anna Maria", surname "Kowal" gives "Anna Maria Kowal" in
					// Western order and "Kowal Anna Maria" otherwise; with no given names the
					// surname alone is used.
					String canonical = surname;
					if (!forenames.isEmpty()) {
						if (westernOrder) {
							canonical = forenames + " " + surname;
						} else {
							canonical = surname + " " + forenames;
						}
					}

					// When a native name exists in a non-Latin script and the composed name is
					// Latin, the composed name is stored as a romanization and the native name
					// takes the canonical role in the next step.
					if (nativeName != null && !SpringerParserUtils.isLatin(nativeName) && SpringerParserUtils.isLatin(canonical)) {
						contributor.addName(new YName(YLanguage.NoLinguisticContent, canonical, "romanization"));
					} else {
						contributor.addName(new YName(YLanguage.NoLinguisticContent, canonical, "canonical"));
					}

					if (nativeName != null) {
						contributor.addName(new YName(YLanguage.NoLinguisticContent, nativeName, "canonical"));
					}

					// Surname and each forename are also stored as separately typed names, so
					// later code can read name parts without splitting the composed string.
					contributor.addName(new YName(YLanguage.NoLinguisticContent, surname, "surname"));
					for (String forename: forenameList) {
						contributor.addName(new YName(YLanguage.NoLinguisticContent, forename, "forename"));
					}

					SpringerParserUtils.addNotNullAttribute(contributor, "springer.role", xSomething.getChildText("Role"));
					SpringerParserUtils.addNotNullAttribute(contributor, "springer.other-credit", xSomething.getChildText("OtherCredit"));

					processContact(xSomething.getChild("Contact"), contributor);

					Element xBiography = xSomething.getChild("Biography");
					if (xBiography != null) {
						logger.info("Ignoring a 'Journal/Volume/Issue/Article/ArticleHeader/AuthorGroup/Author/Biography' element");
					}

					Element xFigure = xSomething.getChild("Figure");
					if (xFigure != null) {
						logger.info("Ignoring a 'Journal/Volume/Issue/Article/ArticleHeader/AuthorGroup/Author/Figure' element");
					}

					/*
					 * Authors whose name parts contain no letter at all are dropped.
					 * If only the surname lacks a letter, the author is replaced by an institutional
					 * contributor named after the remaining non-canonical name parts.
					 */
					if (containsLetter) {
						// A fresh check of the surname alone, starting from false, so letters
						// found only in forenames or the native name do not count here.
						if (!SpringerParserUtils.containsLetterInStringOrBefore(surname, false)) {
							// Collects the text of every non-canonical name (romanization,
							// surname, forenames) into one space-separated string for the
							// institutional name.
							StringBuilder namSum = new StringBuilder();
							for (YName nam : contributor.getNames()) {
								if (!"canonical".equalsIgnoreCase(nam.getType())) {
									namSum.append(nam.getText()).append(" ");
								}
							}

							// The replacement is a new institutional contributor; it carries over
							// the two affiliation attributes and the contact data, rebuilt from
							// the source element.
							contributor = new YContributor("author", true);
							SpringerParserUtils
									.addNotNullAttribute(contributor, "springer.corresponding-affiliation",
											xSomething.getAttributeValue("CorrespondingAffiliationID"));
							SpringerParserUtils.addNotNullAttribute(contributor, "springer.present-affiliation",
									xSomething.getAttributeValue("PresentAffiliationID"));
							// Newlines become spaces, ends are trimmed and runs of spaces or tabs
							// shrink to one, e.g. "Study Group\n  North " turns into "Study Group
							// North".
							contributor.addName(new YName(YLanguage.Undetermined,
									namSum.toString().replaceAll("\n", " ").trim().replaceAll("[ \t]+", " ")
									, "canonical"));
							processContact(xSomething.getChild("Contact"), contributor);
						}

						article.addContributor(contributor);
					}
				} else if ("InstitutionalAuthor".equals(xSomething.getName())) {
					// InstitutionalAuthor produces a contributor with the institution flag set and
					// a single canonical name taken from InstitutionalAuthorName.
					YContributor contributor = new YContributor("author", true);

					String xAffiliationIds = xSomething.getAttributeValue("AffiliationIDS");
					if (xAffiliationIds != null && !xAffiliationIds.isEmpty()) {
						for (String affiliationId: xAffiliationIds.split(" ")) {
							contributor.addAffiliationRef(affiliationId);
						}
					}
					SpringerParserUtils.addNotNullAttribute(contributor, "springer.corresponding-affiliation", xSomething.getAttributeValue("CorrespondingAffiliationID"));
					SpringerParserUtils.addNotNullAttribute(contributor, "springer.present-affiliation", xSomething.getAttributeValue("PresentAffiliationID"));

					contributor.addName(new YName(YLanguage.Undetermined, xSomething.getChildText("InstitutionalAuthorName"), "canonical"));

					processContact(xSomething.getChild("Contact"), contributor);

					// Institutional authors whose name contains no letter are dropped.
					if (SpringerParserUtils.containsLetterInStringOrBefore(xSomething.getChildText("InstitutionalAuthorName"), false)) {
						article.addContributor(contributor);
					}
				} else if ("Affiliation".equals(xSomething.getName())) {
					// Each Affiliation becomes a YAffiliation on the article; its ID is what
					// author AffiliationIDS lists refer to.
					YAffiliation affiliation = new YAffiliation();
					affiliation.setId(xSomething.getAttributeValue("ID"));
					String orgDivision = xSomething.getChildText("OrgDivision");
					String orgName = xSomething.getChildText("OrgName");
					SpringerParserUtils.addNotNullAttribute(affiliation, "org-division", orgDivision);
					SpringerParserUtils.addNotNullAttribute(affiliation, "org-name", orgName);

					processAddress(xSomething.getChild("OrgAddress"), affiliation);

					SpringerParserUtils.addNotNullAttribute(affiliation, "contact-url", xSomething.getChildText("URL"));

					// Display text prefers "division, name", then the organization name alone, and
					// only falls back to address parts when that yields null.
					String text = orgName;
					if (orgDivision != null) {
						text = orgDivision + ", " + orgName;
					}
					// Fallback text is built from the address attributes written by
					// processAddress, using one value per field in the order street, post box,
					// postcode, city, state, country.
					if (text == null) {
						StringBuilder sb = new StringBuilder();
						String tmp = null;

						tmp = affiliation.getOneAttributeValue("address-street");
						sb.append(tmp == null ? "" : tmp + ", ");
						tmp = affiliation.getOneAttributeValue("address-pobox");
						sb.append(tmp == null ? "" : tmp + ", ");
						tmp = affiliation.getOneAttributeValue("address-postcode");
						sb.append(tmp == null ? "" : tmp + " ");
						tmp = affiliation.getOneAttributeValue("address-city");
						sb.append(tmp == null ? "" : tmp + ", ");
						tmp = affiliation.getOneAttributeValue("address-state");
						sb.append(tmp == null ? "" : tmp + ", ");
						tmp = affiliation.getOneAttributeValue("address-country");
						sb.append(tmp == null ? "" : tmp );

						// Example: postcode "1234", city "Town", country "Land" gives "1234 Town,
						// Land"; when every part is missing the text becomes "(unknown)", so an
						// affiliation never stays without text.
						text = sb.toString().trim();
						if (text.isEmpty()) {
							text = "(unknown)";
						}
					}
					affiliation.setText(text);

					article.addAffiliation(affiliation);
				} else {
					logger.warn("Illegal element: "+xSomething.getName());
				}
			}

			//
			// StructuredArticle:ArticleHeader:TocChapter
			//
			Element xTocChapter = xArticleHeader.getChild("TocChapter");
			if (xTocChapter != null) {
				logger.info("Ignoring a 'Journal/Volume/Issue/Article/ArticleHeader/TocChapter' element");
			}

			//
			// StructuredArticle:ArticleHeader:Abstract
			//
			for (Element xAbstract: (List<Element>)xArticleHeader.getChildren("Abstract")) {
				// The two-argument byCode supplies Undetermined directly when the Language
				// attribute is absent or unknown.
				YLanguage lang = YLanguage.byCode(xAbstract.getAttributeValue("Language"), YLanguage.Undetermined);
				String text = SpringerParserUtils.plainText(xAbstract, true);
				text = text.trim();
				// ignoring default stuff like 'Abstract:'
				if (text.startsWith("Abstract:") || text.startsWith("abstract:") || text.startsWith("ABSTRACT:")) {
					// "Abstract:" is nine characters, so "Abstract: We study X" becomes "We study
					// X"; the colon forms are tested first so the colon does not survive.
					text = text.substring(9).trim();
				} else if (text.startsWith("Abstract") || text.startsWith("abstract") || text.startsWith("ABSTRACT")) {
					// Without a colon eight characters are removed, e.g. "ABSTRACT We study X"
					// becomes "We study X".
					text = text.substring(8).trim();
				}
				// Abstracts that are empty after stripping are not added.
				if (text != null && !text.isEmpty()) {
					article.addDescription(new YDescription(lang, text, "abstract"));
				}
			}

			//
			// StructuredArticle:ArticleHeader:KeywordGroup
			// attributes: Language, OutputMedium, Label
			// elements: Heading, Keyword, Unit
			//
			for (Element xKeywordGroup: (List<Element>)xArticleHeader.getChildren("KeywordGroup")) {
				// Heading text is trimmed; an empty heading is then treated the same as a missing
				// one.
				String sHeading = xKeywordGroup.getChildTextTrim("Heading");

				if (sHeading != null && sHeading.isEmpty()) {
					sHeading = null;
				}

				// Default for groups without a heading: plain keyword tags, no classification and
				// no preset language.
				KeywordGroupMeta kgm = new KeywordGroupMeta(null, "keyword", null);
				String firstValue = null;

				if (sHeading != null) {
					// Matches headings such as "PACS 12.34" or "PACS 12.34.Ab"; such a group is
					// treated as PACS classification codes instead of keywords.
					if (sHeading.matches("PACS [0-9][0-9]\\.[0-9][0-9](\\.[A-Z][a-z]?)?")) {
						kgm = new KeywordGroupMeta(null, null, "bwmeta1.category-class.PACS");
						// substring(5) drops "PACS " so the code from the heading itself
						// ("12.34.Ab") becomes the first value of the group.
						firstValue = sHeading.substring(5);
					} else {
						// Normalizing lowercases and strips every non-letter, so "Key Words:" and
						// "Keywords" both look up "keywords" in the mapping.
						sHeading = sHeading.toLowerCase(Locale.ENGLISH);
						sHeading = sHeading.replaceAll("\\P{L}", "");

						// An unmapped heading still keeps its keywords, under tag type "unknown".
						kgm = keywordGroupMapping.get(sHeading);
						if (kgm == null){
							kgm = new KeywordGroupMeta(null, "unknown", null);
						}
					}
				}
				// Language order: the group's own Language attribute, then the language from the
				// mapping, then Undetermined.
				YLanguage lang = YLanguage.byCode(xKeywordGroup.getAttributeValue("Language"));
				if (lang == null) {
					lang = kgm.getLang();
				}
				if (lang == null) {
					lang = YLanguage.Undetermined;
				}

				// A mapping entry may set a tag type, a classification or both; each set one
				// produces output from the same keywords, so one group can yield a tag list and
				// category refs.
				if (kgm.getTagType()!=null) {
					YTagList keywords = new YTagList(lang, kgm.getTagType());
					if (firstValue != null) {
						keywords.addValue(firstValue);
					}
					for (Element xKeyword : (List<Element>)xKeywordGroup.getChildren("Keyword")) {
						keywords.addValue(SpringerParserUtils.plainText(xKeyword, true));
					}
					article.addTagList(keywords);
				}
				// Every keyword becomes a category reference in the mapped classification,
				// preceded by the code taken from a PACS heading.
				if (kgm.getClassification()!=null) {
					if (firstValue != null) {
						article.addCategoryRef(new YCategoryRef(kgm.getClassification(), firstValue));
					}
					for (Element xKeyword : (List<Element>)xKeywordGroup.getChildren("Keyword")) {
						article.addCategoryRef(new YCategoryRef(kgm.getClassification(), SpringerParserUtils.plainText(xKeyword, true)));
					}
				}
			}
			// Runs after all keyword groups, so it sees every category reference added for this
			// article.
			ParserTools.sanitizeCategoryRefs(article);

			//
			// StructuredArticle:ArticleHeader:AbbreviationGroup
			//
			Element xAbbreviationGroup = xArticleHeader.getChild("AbbreviationGroup");
			if (xAbbreviationGroup != null) {
				logger.info("Ignoring a 'Journal/Volume/Issue/Article/ArticleHeader/AbbreviationGroup' element");
			}

			//
			// StructuredArticle:ArticleHeader:ArticleNote
			//
			for (Element xArticleNote: (List<Element>)xArticleHeader.getChildren("ArticleNote")) {
				// Each article note becomes a description of type comment with undetermined
				// language.
				article.addDescription(new YDescription(YLanguage.Undetermined, SpringerParserUtils.plainText(xArticleNote, true), "comment"));
			}
		}


		//
		// StructuredArticle:Body
		//
		Element xBody = xArticle.getChild("Body");
		// Body is logged at warn level, unlike the other skipped sections, which are logged at
		// info.
		if (xBody != null) {
			logger.warn("Ignoring a 'Journal/Volume/Issue/Article/Article/Body' element");
		}

		//
		// StructuredArticle:BodyRef
		//
		for (Element xBodyRef: (List<Element>)xArticle.getChildren("BodyRef")) {
			logger.info("Ignoring a 'Journal/Volume/Issue/Article/Article/BodyRef' element");
		}


		//
		// StructuredArticle:ArticleBackmatter
		//
		Element xArticleBackmatter = xArticle.getChild("ArticleBackmatter");
		if (xArticleBackmatter != null) {
			logger.info("Ignoring a 'Journal/Volume/Issue/Article/Article/ArticleBackmatter' element");
		}

		// Building structure.
		YStructure structure = journalStructureBuilder.buildJournalStructure("bwmeta1.level.hierarchy_Journal_Article", publisher, journal, year, volume, issue);

		// The structure builder yields the hierarchy built from the context elements; the
		// article's page range is attached to its current level.
		YCurrent current = structure.getCurrent();
		// Example: first page "123" and last page "130" give position "123-130"; without a last
		// page the position is just "123", and with no first page no position is set.
		if (firstPage != null) {
			String position = firstPage;

			if (lastPage != null) {
				position += "-" + lastPage;
			}

			current.setPosition(position);
		}
		// The modified current level is written back explicitly before the structure is attached
		// to the article.
		structure.setCurrent(current);
		article.addStructure(structure);

		return result;
	}

	/**
	 * Copies one optional Contact element onto a contributor as flat attributes; a null element
	 * leaves the contributor unchanged.
	 */
	@SuppressWarnings("unchecked")
	protected void processContact(Element xContact, YContributor contributor) {
		if (xContact == null) {
			return;
		}

		//XXX should it go into affiliation attributes or? or make some string out of them?
		SpringerParserUtils.addNotNullAttribute(contributor, "org-division", xContact.getChildText("OrgDivision"));
		SpringerParserUtils.addNotNullAttribute(contributor, "org-name", xContact.getChildText("OrgName"));

		// Street, City and the other address parts are read as direct children of Contact, so the
		// contact element itself is passed as the address.
		processAddress(xContact, contributor);

		for (Element xChild: (List<Element>)xContact.getChildren("Phone")) {
			SpringerParserUtils.addNotNullAttribute(contributor, "contact-phone", xChild.getText());
		}
		for (Element xChild: (List<Element>)xContact.getChildren("Fax")) {
			SpringerParserUtils.addNotNullAttribute(contributor, "contact-fax", xChild.getText());
		}
		for (Element xChild: (List<Element>)xContact.getChildren("Email")) {
			SpringerParserUtils.addNotNullAttribute(contributor, "contact-email", xChild.getText());
		}
		for (Element xChild: (List<Element>)xContact.getChildren("URL")) {
			SpringerParserUtils.addNotNullAttribute(contributor, "contact-url", xChild.getText());
		}
	}

	/**
	 * Writes each address part of the given element as an attribute on any attributable model,
	 * used for both affiliations and contributors.
	 */
	@SuppressWarnings("unchecked")
	protected <T> void processAddress(Element xAddress, AbstractA<T> attributable) {
		// Repeated parts, such as two Street children, each add their own attribute value under
		// the same key.
		if (xAddress == null || attributable == null) {
			return;
		}

		for (Element xChild: (List<Element>)xAddress.getChildren("Street")) {
			SpringerParserUtils.addNotNullAttribute(attributable, "address-street", xChild.getText());
		}
		for (Element xChild: (List<Element>)xAddress.getChildren("Postbox")) {
			SpringerParserUtils.addNotNullAttribute(attributable, "address-pobox", xChild.getText());
		}
		for (Element xChild: (List<Element>)xAddress.getChildren("Postcode")) {
			SpringerParserUtils.addNotNullAttribute(attributable, "address-postcode", xChild.getText());
		}
		for (Element xChild: (List<Element>)xAddress.getChildren("City")) {
			SpringerParserUtils.addNotNullAttribute(attributable, "address-city", xChild.getText());
		}
		for (Element xChild: (List<Element>)xAddress.getChildren("State")) {
			SpringerParserUtils.addNotNullAttribute(attributable, "address-state", xChild.getText());
		}
		for (Element xChild: (List<Element>)xAddress.getChildren("Country")) {
			SpringerParserUtils.addNotNullAttribute(attributable, "address-country", xChild.getText());
		}
	}
}
