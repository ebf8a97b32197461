/*
 * Provides a configuration factory whose every lookup returns a fresh node holding no data. The
 * node answers each primitive getter with zero or false and each object getter with null, ignores
 * keys and supplied defaults alike, and silently drops every write. Collection navigation returns
 * the node itself, so retrieveConfiguration followed by getCollectionItem always succeeds and
 * yields this empty node, and the lookup part of the lifecycle manager's configuration step cannot
 * fail.
 */
package pl.edu.sybeto.synat.container.lifecycle;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import pl.edu.sybeto.synat.api.services.configuration.ConfigurationFactory;
import pl.edu.sybeto.synat.api.services.configuration.ConfigurationNode;

/**
 * Mock implementation of ConfigurationFactory.
 */
public class MockServiceConfigurationFactory implements ConfigurationFactory
{

    @Override
    public ConfigurationNode retrieveConfiguration(String prefix)
    {
        // A new node per call; nodes keep no state, so separate calls behave identically.
        return new MockConfigurationNode();
    }

    public static class MockConfigurationNode implements ConfigurationNode 
    {

        /**
         * Returns null, so a caller that navigates with subset and then reads from the result
         * throws NullPointerException.
         */
        public ConfigurationNode subset(String prefix) {
            return null;
        }

        /**
         * Reports false even though containsKey is false for every key and no getter returns data.
         */
        public boolean isEmpty()
        {
            return false;
        }        

        public boolean containsKey(String key)
        {
            return false;
        }

        public void addProperty(String key, Object value)
        {
        }

        public void setProperty(String key, Object value)
        {
        }

        public void clearProperty(String key)
        {
        }

        public void clear()
        {
        }

        /**
         * Returns null for every key, as do the object getters below and both getKeys methods,
         * which yield null rather than an empty iterator.
         */
        public Object getProperty(String key)
        {
            return null;
        }

        public Iterator<String> getKeys(String prefix)
        {
            return null;
        }

        public Iterator<String> getKeys()
        {
            return null;
        }

        public Properties getProperties(String key)
        {
            return null;
        }

        public boolean getBoolean(String key)
        {
            return false;
        }

        /**
         * The supplied default is ignored: getBoolean("x", true) returns false, and the other
         * default-taking getters likewise return zero or null instead of their default.
         */
        public boolean getBoolean(String key, boolean defaultValue)
        {
            return false;
        }

        public Boolean getBoolean(String key, Boolean defaultValue)
        {
            return null;
        }

        public byte getByte(String key)
        {
            return 0;
        }

        public byte getByte(String key, byte defaultValue)
        {
            return 0;
        }

        public Byte getByte(String key, Byte defaultValue)
        {
            return null;
        }

        public double getDouble(String key)
        {
            return 0;
        }

        public double getDouble(String key, double defaultValue)
        {
            return 0;
        }

        public Double getDouble(String key, Double defaultValue)
        {
            return null;
        }

        public float getFloat(String key)
        {
            return 0;
        }

        public float getFloat(String key, float defaultValue)
        {
            return 0;
        }

        public Float getFloat(String key, Float defaultValue)
        {
            return null;
        }

        @Override
        public int getInt(String key)
        {
            return 0;
        }

        public int getInt(String key, int defaultValue)
        {
            return 0;
        }

        public Integer getInteger(String key, Integer defaultValue)
        {
            return null;
        }

        public long getLong(String key)
        {
            return 0;
        }

        public long getLong(String key, long defaultValue)
        {
            return 0;
        }

        public Long getLong(String key, Long defaultValue)
        {
            return null;
        }

        public short getShort(String key)
        {
            return 0;
        }

        public short getShort(String key, short defaultValue)
        {
            return 0;
        }

        public Short getShort(String key, Short defaultValue)
        {
            return null;
        }

        public BigDecimal getBigDecimal(String key)
        {
            return null;
        }

        public BigDecimal getBigDecimal(String key, BigDecimal defaultValue)
        {
            return null;
        }

        public BigInteger getBigInteger(String key)
        {
            return null;
        }

        public BigInteger getBigInteger(String key, BigInteger defaultValue)
        {
            return null;
        }

        @Override
        public String getString(String key)
        {
            return null;
        }

        public String getString(String key, String defaultValue)
        {
            return null;
        }

        public String[] getStringArray(String key)
        {
            return null;
        }

        public List<String> getList(String key)
        {
            return null;
        }

        public List<String> getList(String key, List<String> defaultValue)
        {
            return null;
        }

        /**
         * Adding an item only returns this node; nothing is stored, so later reads still find
         * nothing.
         */
        public ConfigurationNode addCollectionItem(String prefix, String itemId) {
            return this;
        }

        @Override
        public ConfigurationNode getCollectionItem(String prefix, String itemId) {
            // Any prefix and item id lead back to this same node.
            return this;
        }

        /**
         * A new empty list each time, so iterating over the items runs zero times.
         */
        public List<ConfigurationNode> getCollectionItems(String prefix) {
            return new LinkedList<ConfigurationNode>();
        }        
    }
}
