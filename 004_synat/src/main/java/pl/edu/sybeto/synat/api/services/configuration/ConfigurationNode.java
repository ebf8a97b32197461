package pl.edu.sybeto.synat.api.services.configuration;

import java.math.BigInteger;
import java.util.List;
import java.util.Properties;

/**
 * Node of a hierarchical configuration; keys are dotted paths relative to the node.
 */
public interface ConfigurationNode {

	/**
	 * Keys of the returned node are relative to the prefix under this node.
	 */
	ConfigurationNode subset(String prefix);

	void addProperty(String key, Object value);

	void setProperty(String key, Object value);

	void clearProperty(String key);

	void clear();

	Object getProperty(String key);

	Properties getProperties(String key);

	/**
	 * Only getBoolean and getString have forms with a default value; the other reads take the key
	 * alone.
	 */
	boolean getBoolean(String key, boolean defaultValue);

	int getInt(String key);

	BigInteger getBigInteger(String key);

	String getString(String key);

	String getString(String key, String defaultValue);

	String[] getStringArray(String key);

	List<String> getList(String key);

	/**
	 * Adds a new item (a node keyed by its id) to the collection under the prefix.
	 */
	ConfigurationNode addCollectionItem(String prefix, String itemId);

	/**
	 * @return the item of the given id from the collection under the prefix
	 */
	ConfigurationNode getCollectionItem(String prefix, String itemId);

	List<ConfigurationNode> getCollectionItems(String prefix);
}
