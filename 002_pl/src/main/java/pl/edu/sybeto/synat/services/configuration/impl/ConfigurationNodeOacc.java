package pl.edu.sybeto.synat.services.configuration.impl;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.SubnodeConfiguration;

import pl.edu.sybeto.synat.api.services.configuration.ConfigurationNode;

/**
 * A node of a hierarchical configuration; keys are relative to it. A node that stands once in the
 * configuration writes through to it (and to its file when it saves automatically); the items of a
 * collection are the "prefix" nodes, told apart by their "id" (or else the nodes "prefix.itemId").
 */
public class ConfigurationNodeOacc implements ConfigurationNode {

	private final HierarchicalConfiguration configuration;

	public ConfigurationNodeOacc(HierarchicalConfiguration configuration) {
		this.configuration = configuration;
	}

	@Override
	public ConfigurationNode subset(String prefix) {
		// Null or empty prefix: this node itself, so writes still reach the parent.
		if (prefix == null || prefix.isEmpty()) {
			return this;
		}
		// Exactly one matching node: a live subnode view, so setProperty and addProperty change
		// the parent configuration.
		if (configuration.configurationsAt(prefix).size() == 1) {
			// true asks for a view that keeps up with later structural changes of the parent.
			SubnodeConfiguration node = configuration.configurationAt(prefix, true);
			return new ConfigurationNodeOacc(node);
		}
		// none or several nodes: a copy of what is there
		return new ConfigurationNodeOacc((HierarchicalConfiguration) configuration.subset(prefix));
	}

	@Override
	public void addProperty(String key, Object value) {
		configuration.addProperty(key, value);
	}

	@Override
	public void setProperty(String key, Object value) {
		configuration.setProperty(key, value);
	}

	@Override
	public void clearProperty(String key) {
		configuration.clearProperty(key);
	}

	@Override
	public void clear() {
		configuration.clear();
	}

	@Override
	public Object getProperty(String key) {
		return configuration.getProperty(key);
	}

	@Override
	public Properties getProperties(String key) {
		return configuration.getProperties(key);
	}

	@Override
	public boolean getBoolean(String key, boolean defaultValue) {
		return configuration.getBoolean(key, defaultValue);
	}

	@Override
	public int getInt(String key) {
		// Without a default, an absent key throws NoSuchElementException instead of giving 0.
		return configuration.getInt(key);
	}

	@Override
	public BigInteger getBigInteger(String key) {
		// An absent key gives null, not an exception.
		return configuration.getBigInteger(key, null);
	}

	@Override
	public String getString(String key) {
		return configuration.getString(key);
	}

	@Override
	public String getString(String key, String defaultValue) {
		return configuration.getString(key, defaultValue);
	}

	@Override
	public String[] getStringArray(String key) {
		return configuration.getStringArray(key);
	}

	@Override
	public List<String> getList(String key) {
		List<String> result = new ArrayList<String>();
		// Every value, whatever its type, becomes its String.valueOf text.
		for (Object value : configuration.getList(key)) {
			result.add(String.valueOf(value));
		}
		return result;
	}

	/**
	 * A new item: one more "prefix" node; the caller gives it its "id".
	 */
	@Override
	public ConfigurationNode addCollectionItem(String prefix, String itemId) {
		// Index (-1) makes addProperty append a new sibling "prefix" node instead of adding a
		// value to the last one.
		configuration.addProperty(prefix + "(-1)", "");
		// The new node is the last one: with three "prefix" nodes after adding, it is prefix(2).
		return subset(prefix + "(" + (configuration.configurationsAt(prefix).size() - 1) + ")");
	}

	/**
	 * The "prefix" node whose "id" is the item id, or else the node "prefix.itemId".
	 */
	@Override
	public ConfigurationNode getCollectionItem(String prefix, String itemId) {
		List<HierarchicalConfiguration> items = configuration.configurationsAt(prefix);
		for (int i = 0; i < items.size(); i++) {
			// First item whose id matches wins; items without an id never match, as getString
			// gives null. itemId must not be null.
			if (itemId.equals(items.get(i).getString("id"))) {
				return subset(prefix + "(" + i + ")");
			}
		}
		// No id matched: fall back to the child named itemId; if it is absent, subset gives an
		// empty copy that does not write through.
		return subset(prefix + "." + itemId);
	}

	@Override
	public List<ConfigurationNode> getCollectionItems(String prefix) {
		List<ConfigurationNode> items = new ArrayList<ConfigurationNode>();
		List<HierarchicalConfiguration> nodes = configuration.configurationsAt(prefix);
		for (int i = 0; i < nodes.size(); i++) {
			// An item with an id counts as one; an item without one gives each of its children as
			// a separate item, e.g. service(0).a and service(0).b.
			if (nodes.get(i).containsKey("id")) {
				items.add(subset(prefix + "(" + i + ")"));
				continue;
			}
			// Fully qualified because the imported API ConfigurationNode has the same simple name.
			for (org.apache.commons.configuration.tree.ConfigurationNode node : nodes.get(i).getRootNode().getChildren()) {
				items.add(subset(prefix + "(" + i + ")." + node.getName()));
			}
		}
		return items;
	}
}
