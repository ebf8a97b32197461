package pl.edu.sybeto.synat.services.configuration.impl;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.configuration.event.ConfigurationEvent;
import org.apache.commons.configuration.event.ConfigurationListener;
import org.springframework.jdbc.core.JdbcTemplate;

import pl.edu.sybeto.synat.api.services.configuration.ConfigurationFactory;
import pl.edu.sybeto.synat.api.services.configuration.ConfigurationNode;

/**
 * Hierarchical configuration kept in a database: the XML form of the configuration is the row of
 * its name in the table configuration_store (name, content). Every change (also through the
 * nodes it hands out) is written back at once.
 */
public class ConfigurationFactoryOaccDb extends XMLConfiguration implements ConfigurationFactory {

	private static final long serialVersionUID = 1L;

	/**
	 * transient because the class is Serializable through XMLConfiguration; a deserialized copy
	 * has no template.
	 */
	private final transient JdbcTemplate jdbcTemplate;

	private final String name;

	public ConfigurationFactoryOaccDb(DataSource dataSource, String name) throws ConfigurationException {
		this.jdbcTemplate = new JdbcTemplate(dataSource);
		this.name = name;
		// Created on first use, so a fresh database needs no schema setup; name is the primary
		// key, one row per configuration.
		jdbcTemplate.execute("CREATE TABLE IF NOT EXISTS configuration_store (name VARCHAR(255) NOT NULL PRIMARY KEY, content TEXT)");
		List<String> stored = jdbcTemplate.queryForList("SELECT content FROM configuration_store WHERE name = ?", String.class, name);
		// No row yet: start empty; the first change inserts the row.
		if (!stored.isEmpty()) {
			load(new StringReader(stored.get(0)));
		}
		addConfigurationListener(new ConfigurationListener() {
			@Override
			public void configurationChanged(ConfigurationEvent event) {
				// Events fire both before and after each change; saving only after it stores the
				// new state, not the old one.
				if (!event.isBeforeUpdate()) {
					store();
				}
			}
		});
	}

	private void store() {
		StringWriter content = new StringWriter();
		try {
			save(content);
		} catch (ConfigurationException e) {
			// Unchecked because ConfigurationListener cannot throw checked exceptions; it reaches
			// whoever made the change.
			throw new IllegalStateException(e);
		}
		// Update first; zero rows touched means this name has no row yet, so insert one.
		if (jdbcTemplate.update("UPDATE configuration_store SET content = ? WHERE name = ?", content.toString(), name) == 0) {
			jdbcTemplate.update("INSERT INTO configuration_store (name, content) VALUES (?, ?)", name, content.toString());
		}
	}

	/**
	 * The node under the prefix; the empty prefix gives the whole configuration.
	 */
	@Override
	public ConfigurationNode retrieveConfiguration(String prefix) {
		// Each call wraps this configuration anew; a node under a prefix that occurs once writes
		// through, and so is saved to the table.
		return new ConfigurationNodeOacc(this).subset(prefix);
	}
}
