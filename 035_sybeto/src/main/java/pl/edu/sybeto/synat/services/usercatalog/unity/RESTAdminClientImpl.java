/*
 * Implements the admin client by appending a path pattern to the configured base URL, sending the
 * request through a new RESTAdminDao with Basic credentials, and mapping the JSON reply with Gson.
 * Admin calls use the configured login and password, while password change and user-initiated
 * removal authenticate as the user. Depending on the method, a failure becomes null, false or a
 * status result. Entity parsing needs two custom deserializers, one for dates and one for embedded
 * JSON trees. Every setter must run before afterPropertiesSet, which rejects blank configuration.
 */
package pl.edu.sybeto.synat.services.usercatalog.unity;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.google.common.base.Joiner;
import com.google.common.base.MoreObjects;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.util.Assert;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpStatusCodeException;

import pl.edu.sybeto.unity.Constants;
import pl.edu.sybeto.unity.types.basic.Entity;

public class RESTAdminClientImpl implements InitializingBean, RESTAdminClient {
	private final Logger log = LoggerFactory.getLogger(getClass());

	private RESTAdminDao restAdminDao = new RESTAdminDao();

	/**
	 * Prefix of every request URL; each pattern begins with a slash and is joined to this value by
	 * plain string concatenation.
	 */
	private String restApiUrl;

	/**
	 * Group path used to list members, to scope attribute reads and as the group of every
	 * attribute written by setAttribute.
	 */
	private String group;

	/**
	 * Credential requirement name, placed in the password-change path and in the query string when
	 * an entity is created.
	 */
	private String credentialRequirement;

	/**
	 * Admin credentials, sent as Basic authorization on every call except password change and
	 * user-initiated removal, which use the user's own.
	 */
	private String login;

	private String password;

	@Override
	public Entity fetchEntityByPersistent(String persistentIdentity) {
		String method = String.format(RESTAdminMethods.GET_ENTITY_BY_IDENTITY_METHOD_PATTERN, "persistent", persistentIdentity );
		String url = restApiUrl + method;

		return fetchEntity(url);
	}

	@Override
	public Entity fetchEntityByEmail(String email) {
		String method = String.format(RESTAdminMethods.GET_ENTITY_BY_IDENTITY_METHOD_PATTERN, "email", email);
		String url = restApiUrl + method;

		return fetchEntity(url);
	}

	@Override
	public Entity fetchEntityById(String entityId) {
		String method = String.format(RESTAdminMethods.GET_ENTITY_BY_ENTITY_ID_METHOD_PATTERN, entityId);
		String url = restApiUrl + method;

		return fetchEntity(url);
	}

	/**
	 * Reads the members array of the group contents reply and requires it to be present. An
	 * element that is an object contributes its entityId field; any other element is taken as a
	 * string.
	 */
	@Override
	public List<String> fetchGroupMembers() {
		String url = restApiUrl + String.format(RESTAdminMethods.GET_GROUP_CONTENTS_METHOD_PATTERN, group);
		JsonElement body = new RESTAdminDao().getResponse(HttpMethod.GET, url, login, password).getBody();
		List<String> members = new ArrayList<String>();
		for (JsonElement member : body.getAsJsonObject().getAsJsonArray("members")) {
			members.add(member.isJsonObject() ? member.getAsJsonObject().get("entityId").getAsString() : member.getAsString());
		}
		return members;
	}

	/**
	 * Shared by the three lookups. A client error such as 404 for an unknown email yields null, so
	 * callers can test for absence. Server error statuses are rethrown by the DAO and transport
	 * failures arrive wrapped, and both propagate from here. On success the body is logged
	 * pretty-printed at debug level and then mapped onto Entity.
	 */
	protected Entity fetchEntity(String url) {
		RESTAdminDao.ResponseWrapper response = null;
		try {
			response = new RESTAdminDao().getResponse(HttpMethod.GET, url, login, password);
		} catch (HttpClientErrorException e) {
			if (e.getStatusCode().is4xxClientError()) {
				// any client error is treated as entity not found
				return null;
			}

			throw e;
		}

		JsonElement jsonElement = response.getBody();
		// Entity has Jackson JsonNode fields and numeric timestamps, which plain Gson cannot
		// build; the two adapters registered here handle them.
		Gson gson = new GsonBuilder()
			.setPrettyPrinting()
			.registerTypeAdapter(JsonNode.class, metadataJsonDeserializer) //Needed for JsonNode fields of the entity
			.registerTypeAdapter(Date.class, dateJsonDeserializer)
			.create();

		log.debug("Received entity:\n{}", gson.toJson(jsonElement));

		Entity entity= gson.fromJson(response.getBody(), Entity.class);

		return entity;
	}


	@Override
	public Map<String, String> fetchEntityAtrributes(String entityId) {
		// Attributes are requested for the configured group only, and the reply is cast to a JSON
		// array, so any other reply shape fails with ClassCastException.
		String method = String.format(RESTAdminMethods.GET_ATTRIBUTES_METHOD_PATTERN, entityId, group);
		String url = restApiUrl + method;

		RESTAdminDao.ResponseWrapper response = new RESTAdminDao().getResponse(HttpMethod.GET, url, login, password);

		JsonArray jsonArray = (JsonArray) response.getBody();
		log.debug("Received entity (ID: {}) attributes: {}", entityId, jsonArray);

		return transformAttributesArrayToMap(jsonArray);
	}

	@Override
	public RESTAdminHttpResult changePassword(String entityId, String unityLogin, String currentPassword, String newPassword) {
		String method = String.format(RESTAdminMethods.CHANGE_PASSWORD_METHOD_PATTERN, entityId, credentialRequirement);
		String url = restApiUrl + method;

		// The body is a JSON array of two strings, each the JSON text of a PasswordToken, with the
		// new password first and the current one second.
		PasswordToken oldPass = new PasswordToken(currentPassword);
		PasswordToken newPass = new PasswordToken(newPassword);
		String body = null;
		RESTAdminDao.ResponseWrapper response;
		try {
			ArrayNode arrayNode = Constants.MAPPER.createArrayNode();
			arrayNode.add(Constants.MAPPER.writeValueAsString(newPass));
			arrayNode.add(Constants.MAPPER.writeValueAsString(oldPass));

			body = Constants.MAPPER.writeValueAsString(arrayNode);
		} catch (JsonProcessingException e) {
			throw new RuntimeException(e);
		}

		// Authenticates as the user with the current password. A client error such as a rejected
		// password comes back as a result holding status and body; server error statuses still
		// propagate as exceptions.
		try {
			response = new RESTAdminDao().getResponse(HttpMethod.PUT, url, unityLogin, currentPassword, body);
		} catch (HttpClientErrorException e) {
			RESTAdminHttpResult httpResult = new RESTAdminHttpResult(e.getStatusCode(), e.getResponseBodyAsString());
			return httpResult;
		}

		HttpStatus httpStatus = response.getHttpStatus();
		Gson gson = new GsonBuilder()
			.registerTypeAdapter(Date.class, dateJsonDeserializer)
			.create();

		// An empty reply leaves the wrapper's body null, and Gson returns null for a null element,
		// so responseBody may be null.
		String responseBody = gson.fromJson(response.getBody(), String.class);
		log.debug("Received change password method http status: {}, responseBody: {}", httpStatus, responseBody);
		return new RESTAdminHttpResult(httpStatus, responseBody);
	}

	@Override
	public void setAttribute(String entityId, String attrName, String... attrValues) {
		String method = String.format(RESTAdminMethods.SET_ATTRIBUTE_METHOD_PATTERN, entityId);
		String url = restApiUrl + method;

		AttributeParamRepresentation attr = new AttributeParamRepresentation(Arrays.asList(attrValues), attrName, group);
		String body = null;
		try {
			body = Constants.MAPPER.writeValueAsString(attr);
		} catch (JsonProcessingException e) {
			throw new RuntimeException(e);
		}

		RESTAdminDao.ResponseWrapper response =  new RESTAdminDao().getResponse(HttpMethod.PUT, url, login, password, body);
		HttpStatus httpStatus = response.getHttpStatus();
		Gson gson = new GsonBuilder()
			.registerTypeAdapter(Date.class, dateJsonDeserializer)
			.create();

		String responseBody = gson.fromJson(response.getBody(), String.class);
		log.debug("Received change password method http status: {}, responseBody: {}", httpStatus, responseBody);
	}

	@Override
	public boolean addEmailIdentity(String entityId, String email, boolean isConfirmed, boolean isMain) {
		String emailIdentityParam = prepareEmailIdentityParam(email, isConfirmed, isMain);

		String method = String.format(RESTAdminMethods.ADD_IDENTITY_METHOD_PATTERN, entityId, emailIdentityParam);
		String url = restApiUrl + method;

		// Any failure, HTTP error or otherwise, is logged and reported as false instead of thrown.
		try {
			new RESTAdminDao().getResponse(HttpMethod.POST, url, login, password);

			return true;
		} catch (Exception e) {
			log.error(String.format("Adding email %s to entity %s failed", email, entityId), e);
		}

		return false;
	}

	private String prepareEmailIdentityParam(String email, boolean isConfirmed, boolean isMain) {
		String emailIdentityParam = email;
		if (isMain) {
			emailIdentityParam = email.replace("@", "+main@");
		}

		if (isConfirmed) {
			emailIdentityParam += "[CONFIRMED]";
		}
		return emailIdentityParam;
	}

	@Override
	public boolean removeIdentity(UnityIdentityType identityType, String identityValue) {
		// identityType.name() returns the lowercase constant name, such as email, which becomes
		// the type segment of the path.
		String method = String.format(RESTAdminMethods.REMOVE_IDENTITY_METHOD_PATTERN, identityType.name(), identityValue);
		String url = restApiUrl + method;

		try {
			new RESTAdminDao().getResponse(HttpMethod.DELETE, url, login, password);
			return true;
		} catch (Exception e) {
			log.error(String.format("Removing identity %s of type %s failed", identityValue, identityType), e);
		}

		return false;
	}

	/**
	 * Creates an entity whose first identity is the given email, under the configured credential
	 * requirement. Any failure is logged and returns null; otherwise the reply is parsed into an
	 * Entity the same way as a lookup.
	 */
	@Override
	public Entity addEntity(String email) {
		String method = String.format(RESTAdminMethods.ADD_ENTITY_METHOD_PATTERN, "email", email, credentialRequirement);
		String url = restApiUrl + method;

		RESTAdminDao.ResponseWrapper response = null;
		try {
			response = new RESTAdminDao().getResponse(HttpMethod.POST, url, login, password);
		} catch (Exception e) {
			log.error(String.format("Adding entity of email identity %s failed", email), e);

			return null;
		}

		JsonElement jsonElement = response.getBody();
		Gson gson = new GsonBuilder()
			.setPrettyPrinting()
			.registerTypeAdapter(JsonNode.class, metadataJsonDeserializer) //Needed for JsonNode fields of the entity
			.registerTypeAdapter(Date.class, dateJsonDeserializer)
			.create();

		log.debug("Received entity:\n{}", gson.toJson(jsonElement));

		return gson.fromJson(response.getBody(), Entity.class);
	}

	/**
	 * Sends the same removal request as removeEntityByUser, but authenticates with the configured
	 * admin credentials instead of the user's.
	 */
	@Override
	public RESTAdminHttpResult removeEntityByAdmin(String entityId, long timeToRemove) {
		return removeEntityByUser(entityId, timeToRemove, login, password);
	}

	/**
	 * Schedules removal at timeToRemove, formatted as a decimal number in the when query
	 * parameter. Every HTTP error status, client or server, is returned as a result instead of
	 * thrown; failures without a status are wrapped by the DAO and still throw.
	 */
	@Override
	public RESTAdminHttpResult removeEntityByUser(String entityId, long timeToRemove, String unityLogin, String currentPassword) {
		String method = String.format(RESTAdminMethods.REMOVE_ENTITY_METHOD_PATTERN, entityId, timeToRemove);
		String url = restApiUrl + method;

		RESTAdminDao.ResponseWrapper response = null;
		try {
			response = new RESTAdminDao().getResponse(HttpMethod.PUT, url, unityLogin, currentPassword);
		} catch (HttpStatusCodeException e) {
			return new RESTAdminHttpResult(e.getStatusCode(), e.getResponseBodyAsString());
		}

		HttpStatus httpStatus = response.getHttpStatus();
		Gson gson = new GsonBuilder()
			.registerTypeAdapter(Date.class, dateJsonDeserializer)
			.create();

		String responseBody = gson.fromJson(response.getBody(), String.class);
		log.debug("Received change password method http status: {}, responseBody: {}", httpStatus, responseBody);
		return new RESTAdminHttpResult(httpStatus, responseBody);
	}

	/**
	 * Returns true only when the POST completed without an error status; any exception is logged
	 * and gives false.
	 */
	@Override
	public boolean sendConfirmationLink(String email) {
		String method = String.format(RESTAdminMethods.SEND_CONFIRMATION_LINK_METHOD_PATTERN, email);
		String url = restApiUrl + method;

		try {
			new RESTAdminDao().getResponse(HttpMethod.POST, url, login, password);
			return true;
		} catch (Exception e) {
			log.error(String.format("Sending confirmation link to %s failed", email), e);
		}

		return false;
	}


	/**
	 * Joins each attribute's values with commas, keyed by name. For example,
	 * [{"name":"firstName","values":["Ann"]},{"name":"agreements","values":["x","y"]}] gives
	 * firstName=Ann and agreements=x,y. When a name repeats, the later entry replaces the earlier
	 * one.
	 */
	private Map<String, String> transformAttributesArrayToMap(JsonArray jsonArray) {
		Map<String, String> attrMap = new HashMap<>();

		EntityAttribute[] attrArray = new Gson().fromJson(jsonArray, EntityAttribute[].class);
		for (int i = 0; i < attrArray.length; i++) {
			EntityAttribute attr = attrArray[i];
			attrMap.put(attr.getName(), Joiner.on(",").join(attr.getValues()));
		}

		return attrMap;
	}

	/**
	 * Gson target for one element of the attributes reply; only the name and values fields are
	 * read, and any other field in the JSON is ignored.
	 */
	static class EntityAttribute {

		private String[] values;

		private String name;

		public String[] getValues() {
			return values;
		}

		public void setValues(String[] values) {
			this.values = values;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return MoreObjects.toStringHelper(RESTAdminDao.ResponseWrapper.class)
				.add("name", name)
				.add("value", values[0])
				.toString();
		}
	}

	/**
	 * Turns a JSON number of milliseconds since the epoch into a Date; for example, 0 becomes the
	 * start of 1970 UTC.
	 */
	private static final JsonDeserializer<Date> dateJsonDeserializer = new JsonDeserializer<Date>() {
		@Override
		public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
			return new Date(json.getAsLong());
		}
	};

	/**
	 * Gson cannot build Jackson nodes, so the subtree is written back to JSON text and re-read
	 * with the shared Jackson mapper; any parse failure is rethrown unchecked.
	 */
	private static final JsonDeserializer<JsonNode> metadataJsonDeserializer = new JsonDeserializer<JsonNode>() {
		@Override
		public JsonNode deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
			try {
				return Constants.MAPPER.readTree(json.toString());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	};

	public void setRestAdminDao(RESTAdminDao restAdminDao) {
		this.restAdminDao = restAdminDao;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setCredentialRequirement(String credentialRequirement) {
		this.credentialRequirement = credentialRequirement;
	}

	public void setRestApiUrl(String restApiUrl) {
		this.restApiUrl = restApiUrl;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Spring calls this after the setters. Every string property must contain non-blank text, so a
	 * misconfigured bean fails at startup rather than on its first request.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		Assert.notNull(restAdminDao, "restAdminDao required");
		Assert.hasText(group, "group required");
		Assert.hasText(credentialRequirement, "credentialRequirement required");
		Assert.hasText(restApiUrl, "restApiUrl required");
		Assert.hasText(login, "login required");
		Assert.hasText(password, "password required");
	}
}
