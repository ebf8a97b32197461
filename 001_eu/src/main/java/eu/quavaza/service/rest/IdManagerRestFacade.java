/*
 * Converts document identifiers between five forms: a numeric short id, a URN full id, a page URL
 * and two REST metadata URLs. It also exposes metadata export and id lookups. Each converter in
 * the fixed list maps its own form to the full id and back. diffId first uses the converter for
 * the input's type to reach the full id, then asks every converter to render that full id in its
 * own form. The URL and REST converters go through the short-id converter in both directions, so
 * the URN prefix is built and stripped in one place.
 */
package eu.quavaza.service.rest;

import eu.quavaza.common.rest.MetadataExporter;
import eu.quavaza.common.rest.MetadataExporterException;
import eu.quavaza.service.QuavazaServiceException;
import eu.quavaza.service.idmanager.IdManagerFacade;
import eu.quavaza.service.idmanager.IdQueryResult;
import eu.quavaza.service.idmanager.Identifier;
import eu.quavaza.service.rest.RestFacade.IdDTO.IdType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class IdManagerRestFacade implements RestFacade {

	private static final String METADATA_NLM = "NLM";
	private static final String METADATA_DC = "DC";

	/**
	 * Injected by setIdManagerFacade; both lookup methods call it directly, so it must be set
	 * before they are used.
	 */
	IdManagerFacade idManagerFacade;

	/**
	 * Keyed by the NLM and DC constants; setMetadataExporters replaces this empty default, and
	 * each read method expects an exporter under its key.
	 */
	private Map<String, MetadataExporter> metadataExporters = new HashMap<String, MetadataExporter>();

	/**
	 * Order matters twice: convertToFullId takes the first converter that accepts the input type,
	 * and diffId returns its results in this order. Arrays.asList gives a fixed-size list, so
	 * converters cannot be added to it later.
	 */
	private List<IdConverter> converters = Arrays.asList(
			new IdConverter[] { new QuavazaUrlIdConverter(), new QuavazaShortIdConverter(), new QuavazaFullIdConverter(),
					new QuavazaRestNlmIdConverter(), new QuavazaRestDCIdConverter() });


	/**
	 * Returns one id per converter, in converter order: URL, short, full, NLM REST, DC REST. For
	 * input "45720" of short type, the full id is "urn:quavaza:doc:45720".
	 */
	public List<IdDTO> diffId(IdDTO id, String baseQuavazaUrl, String apiRestUrl) throws WrongIdFormatException {


		// Any input that the matching converter rejects ends here with WrongIdFormatException,
		// before any output is built.
		IdDTO fullIdDTO = convertToFullId(id, baseQuavazaUrl, apiRestUrl);

		List<IdDTO> result = new ArrayList<IdDTO>();

		for (IdConverter converter : converters) {
			result.add(converter.fromFullId(fullIdDTO, baseQuavazaUrl, apiRestUrl));
		}

		return result;
	}

	/**
	 * Picks the first converter whose canHandleType accepts the input's type and returns that
	 * converter's full id. If none accepts it, the input is returned as is, and diffId then
	 * renders it as if it were already a full id.
	 */
	protected IdDTO convertToFullId(IdDTO id, String baseQuavazaUrl, String apiRestUrl) throws WrongIdFormatException {
		for (IdConverter converter : converters) {
			if (converter.canHandleType(id.type)) {
				return converter.toFullId(id, baseQuavazaUrl, apiRestUrl);
			}
		}
		return id;
	}

	public String readPublicNLM(String id) throws QuavazaServiceException {

		try {
			// The map must hold an exporter under the NLM key; an export failure is rewrapped as
			// QuavazaServiceException.
			return metadataExporters.get(METADATA_NLM).export(id);
		} catch (MetadataExporterException e) {
			throw new QuavazaServiceException(e);
		}
	}

	public String readPublicDC(String id) throws QuavazaServiceException {

		try {
			// Same lookup as readPublicNLM, using the DC key.
			return metadataExporters.get(METADATA_DC).export(id);
		} catch (MetadataExporterException e) {
			throw new QuavazaServiceException(e);
		}
	}

	public Collection<String> getHandledIds() {
		try {
			return idManagerFacade.handledIdentifiers();
		} catch (QuavazaServiceException e) {
			// The checked service exception is turned into an unchecked one, so callers see
			// failures as RuntimeException.
			throw new RuntimeException(e);
		}
	}

	public IdQueryResult identifyOnIds(Identifier id) {
		try {
			return idManagerFacade.queryForAllIds(id);
		} catch (QuavazaServiceException e) {
			// A service failure yields null rather than an exception, so callers must check the
			// result.
			return null;
		}
	}

	/**
	 * interfejs do zmiany id na full id i na wszystkie inne
	 *
	 */
	interface IdConverter {
		public IdDTO toFullId(IdDTO id, String baseQuavazaUrl, String apiRestUrl) throws WrongIdFormatException;

		public IdDTO fromFullId(IdDTO id, String baseQuavazaUrl, String apiRestUrl) throws WrongIdFormatException;

		public boolean canHandleType(IdType type);
	}

	/**
	 * Full id to/from URL: from
	 * {baseQuavazaUrl}doc/45720
	 * 
	 *
	 */
	class QuavazaUrlIdConverter implements IdConverter {

		@Override
		public IdDTO toFullId(IdDTO id, String baseQuavazaUrl, String apiRestUrl) throws WrongIdFormatException {
			// baseQuavazaUrl goes into the pattern unquoted, so any regex metacharacters in it act
			// as pattern syntax; only digits after "doc/" to the end of input are accepted.
			String regex = "^" + baseQuavazaUrl + "doc/([0-9]+)$";

			Matcher m = Pattern.compile(regex).matcher(id.id);
			String shortId = "";
			if (m.find()) {
				shortId = m.group(1);
			} else {
				throw new WrongIdFormatException(regex, id.id);
			}

			IdDTO shortIdDto = new IdDTO(shortId, IdDTO.IdType.QUAVAZA_SHORT_ID);

			// Delegates to the short-id converter so the full id prefix "urn:quavaza:doc:" is built
			// in one place.
			return new QuavazaShortIdConverter().toFullId(shortIdDto, baseQuavazaUrl, apiRestUrl);
		}

		@Override
		public IdDTO fromFullId(IdDTO id, String baseQuavazaUrl, String apiRestUrl) throws WrongIdFormatException {
			// Strips the URN prefix through the short-id converter, so "urn:quavaza:doc:45720"
			// yields "{baseQuavazaUrl}doc/45720".
			IdDTO shortId = new QuavazaShortIdConverter().fromFullId(id, baseQuavazaUrl, apiRestUrl);
			return new IdDTO(baseQuavazaUrl + "doc/" + shortId.id, IdDTO.IdType.QUAVAZA_URL);
		}

		@Override
		public boolean canHandleType(IdType type) {
			return IdType.QUAVAZA_URL.equals(type);
		}

	}

	/**
	 * Full id to/from short id: from 45720 (without ending /)
	 * 
	 *
	 */
	class QuavazaShortIdConverter implements IdConverter {

		@Override
		public IdDTO toFullId(IdDTO id, String baseQuavazaUrl, String apiRestUrl) throws WrongIdFormatException {
			// Accepts only one or more ASCII digits with nothing else, so "45720/" or an empty
			// string throws WrongIdFormatException.
			String regex = "^([0-9]+)$";

			Matcher m = Pattern.compile(regex).matcher(id.id);
			String shortId = "";
			if (m.find()) {
				shortId = m.group(1);
			} else {
				throw new WrongIdFormatException(regex, id.id);
			}

			// "45720" becomes "urn:quavaza:doc:45720", the form from which every converter's
			// fromFullId works.
			return new IdDTO("urn:quavaza:doc:" + shortId, IdDTO.IdType.QUAVAZA_FULL_ID);
		}

		@Override
		public IdDTO fromFullId(IdDTO id, String baseQuavazaUrl, String apiRestUrl) throws WrongIdFormatException {

			// Removes every occurrence of the URN prefix, so "urn:quavaza:doc:216285" becomes
			// "216285"; an id without the prefix comes back unchanged.
			String shortId = StringUtils.replace(id.id, "urn:quavaza:doc:", "");

			return new IdDTO(shortId, IdDTO.IdType.QUAVAZA_SHORT_ID);
		}

		@Override
		public boolean canHandleType(IdType type) {
			return IdType.QUAVAZA_SHORT_ID.equals(type);
		}

	}

	/**
	 * Full id to/from URN: from urn:quavaza:doc:216285
	 * 
	 *
	 */
	class QuavazaFullIdConverter implements IdConverter {

		/**
		 * Only checks the input against the pattern; on a match the same string is returned, typed
		 * as a full id.
		 */
		public IdDTO toFullId(IdDTO id, String baseQuavazaUrl, String apiRestUrl) throws WrongIdFormatException {
			String regex = "^urn:eudml:doc:([0-9]+)$";

			Matcher m = Pattern.compile(regex).matcher(id.id);
			String resultId = "";
			if (m.find()) {
			} else {
				throw new WrongIdFormatException(regex, id.id);
			}

			return new IdDTO(id.id, IdDTO.IdType.QUAVAZA_FULL_ID);

		}

		/**
		 * Identity step: the full id is already in this converter's form, so diffId's entry for it
		 * equals the full id.
		 */
		public IdDTO fromFullId(IdDTO id, String baseQuavazaUrl, String apiRestUrl) throws WrongIdFormatException {

			return new IdDTO(id.id, IdDTO.IdType.QUAVAZA_FULL_ID);

		}

		@Override
		public boolean canHandleType(IdType type) {
			return IdType.QUAVAZA_FULL_ID.equals(type);
		}

	}

	/**
	 * Full id to/from NLM REST URL: to
	 * {baseQuavazaUrl}{apiRestUrl}urn:quavaza:doc:145806?
	 * format=quavaza-nlm
	 *
	 */
	class QuavazaRestNlmIdConverter implements IdConverter {

		/**
		 * Template hook: QuavazaRestDCIdConverter overrides this and getHandledType, and toFullId,
		 * fromFullId and canHandleType all read them, so one body serves both REST formats.
		 */
		protected String getSuffix() {
			return "?format=quavaza-nlm";
		}

		protected IdType getHandledType() {
			return IdType.QUAVAZA_REST_NLM;
		}

		@Override
		public IdDTO toFullId(IdDTO id, String baseQuavazaUrl, String apiRestUrl) throws WrongIdFormatException {
			// The suffix is quoted because its "?" would otherwise act as a quantifier on the
			// digit group instead of matching a literal question mark. The base and REST URLs are
			// not quoted, so they are read as pattern syntax.
			String regex = "^" + baseQuavazaUrl + apiRestUrl + "urn:quavaza:doc:" + "([0-9]+)" + Pattern.quote(getSuffix());

			Matcher m = Pattern.compile(regex).matcher(id.id);
			String shortId = "";
			if (m.find()) {
				shortId = m.group(1);
			} else {
				throw new WrongIdFormatException(regex, id.id);
			}

			IdDTO shortIdDto = new IdDTO(shortId, IdDTO.IdType.QUAVAZA_SHORT_ID);

			return new QuavazaShortIdConverter().toFullId(shortIdDto, baseQuavazaUrl, apiRestUrl);
		}

		@Override
		public IdDTO fromFullId(IdDTO id, String baseQuavazaUrl, String apiRestUrl) throws WrongIdFormatException {
			IdDTO shortId = new QuavazaShortIdConverter().fromFullId(id, baseQuavazaUrl, apiRestUrl);
			// Example: short id 145806 gives base + REST URL +
			// "urn:quavaza:doc:145806?format=quavaza-nlm".
			return new IdDTO(baseQuavazaUrl + apiRestUrl + "urn:quavaza:doc:" + shortId.id + getSuffix(), this.getHandledType());
		}

		@Override
		public boolean canHandleType(IdType type) {
			return this.getHandledType().equals(type);
		}

	}

	/**
	 * Full id to/from DC REST URL: to
	 * {baseQuavazaUrl}{apiRestUrl}urn:quavaza:doc:145806?
	 * format=oai_dc
	 *
	 */
	class QuavazaRestDCIdConverter extends QuavazaRestNlmIdConverter {
		@Override
		protected String getSuffix() {
			return "?format=oai_dc";
		}

		@Override
		protected IdType getHandledType() {
			return IdType.QUAVAZA_REST_DC;
		}
	}

	public void setIdManagerFacade(IdManagerFacade idManagerFacade) {
		this.idManagerFacade = idManagerFacade;
	}

	/**
	 * Replaces the whole map rather than adding to the empty default.
	 */
	public void setMetadataExporters(Map<String, MetadataExporter> metadataExporters) {
		this.metadataExporters = metadataExporters;
	}

}
