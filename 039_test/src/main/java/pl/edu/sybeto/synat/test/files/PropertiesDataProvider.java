package pl.edu.sybeto.synat.test.files;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.beanutils.ConvertUtilsBean;
import org.testng.annotations.DataProvider;

/**
 * An universal data provider that uses predefined Property file structure and assign values from parsed property file
 * to the test call.
 * <p>
 * Property file structure
 * <p>
 * To apply on all property files: e.g. separator
 * <p>
 * Line exists in the form: XXX.YYY=ZZZ where:
 * <ul>
 * <li>XXX is a name of defined prefix,</li>
 * <li>YYY is an unique name of specific possible parameter to use in one data provider call,</li>
 * <li>ZZZ value of this parameter,</li>
 * </ul>
 * <p>
 * Example values of this properties:
 * 
 * <pre>
 * simpleTest.separator=|
 * simpleTest.param1=1|2|2|2|1
 * simpleTest.param2=2|2|4|5|6
 * simpleTest.param3=bier|cola|water|wine|juice
 * z.separator=:
 * z.param1=1:2:2:2:1
 * z.param1=2:2:0:2:1
 * z.param1=0:0:0:2:1
 * </pre>
 * 
 * Identification names of parameter are important to mapping parameters on call method parameters. The order of value
 * as the same of its parameter is important. Name of parameter will be ignored. The correct number of parameters will be
 * check. Prefix name (defined of empty) will be ignored in call.
 * <p>
 * There are some possible options:
 * <ul>
 * <li>classNamePrefix - names of property will has prefix with simple name of test class</li>
 * <li>methodNamePrefix - names of property will has prefix with name of test method</li>
 * <li>classAndMethodNamePrefix - names of property will has prefix with simple name of test class + '.' +
 * (name> of test method</li>
 * </ul>
 * 
 * Example of properties:
 * 
 * <pre>
 * classNamePrefix.var1=1
 * classNamePrefix.var1=1
 * classNamePrefix.var1=1
 * </pre>
 *
 */
public class PropertiesDataProvider {

    /**
     * System property that point a property file
     */
    public final static String SYSTEM_PROPERTY_FILENAME = "dataprovider_fileName";

    /**
     * Default property file to load using {@link PropertiesDataProvider#SYSTEM_PROPERTY_FILENAME} property
     */
    public static final String DEFAULT_PROPERTY_FILENAME = "default_dataprovider.properties";

    /**
     * Default property separator used as the value for {@link #SEPARATOR_NAME} when this parameter isn't defined in
     * property file
     */
    public final static String DEFAULT_PARAMETERS_SEPARATOR = "|";

    /**
     * Name of parameter that defined the separator in property file
     */
    public final static String SEPARATOR_NAME = "separator";

    /**
     * An defined prefix used to search property variable
     */
    private final String definedPrefix;

    /**
     * Class loader used to resolve property files
     */
    private final ClassLoader classLoader = getClass().getClassLoader();

    /**
     * Converts each split token into the matching test method parameter type.
     */
    private final ConvertUtilsBean convertUtilsBean;

    /**
     * Specify an defined prefix (prefix generator) used to distinct variable for each test method
     * 
     * @param definedPrefix
     */
    public PropertiesDataProvider(String definedPrefix) {
	this.definedPrefix = definedPrefix;
	this.convertUtilsBean = new ConvertUtilsBean();
    }

    /**
     * Other constructor that initialize prefix as the null value - without using prefix (in common configuration)
     */
    public PropertiesDataProvider() {
	// A null prefix makes every key in the file a data row.
	this(null);
    }

    /**
     * Provider that reads property file using the same as name of test class as prefix to separate variables in this
     * file
     * 
     * @param method
     * @return
     */
    @DataProvider(name = "classNamePrefix")
    public static Iterator<Object[]> providerWithClassNamePrefix(Method method) {
	PropertiesDataProvider propertiesDataProvider = new PropertiesDataProvider(
	        method.getDeclaringClass().getSimpleName());
	return propertiesDataProvider.loadAndParseProperties(method);
    }

    /**
     * Provider that reads property file using a name of test method as prefix to separate variables in this file
     * 
     * @param method
     * @return
     */
    @DataProvider(name = "methodNamePrefix")
    public static Iterator<Object[]> providerWithMethodNamePrefix(Method method) {
	PropertiesDataProvider propertiesDataProvider = new PropertiesDataProvider(method.getName());
	return propertiesDataProvider.loadAndParseProperties(method);
    }

    /**
     * Provider that reads property file using a combination of a name of test class and test method as prefix to
     * separate variables in this file
     * 
     * @param method
     * @return
     */
    @DataProvider(name = "classAndMethodNamePrefix")
    public static Iterator<Object[]> providerWithClassAndMethodNamePrefix(Method method) {
	// Example: class SimpleTester and method testA give the prefix "SimpleTester.testA", so the
	// key "SimpleTester.testA.p1=1|2" matches.
	PropertiesDataProvider propertiesDataProvider = new PropertiesDataProvider(method.getDeclaringClass()
	        .getSimpleName()+"."+method.getName());
	return propertiesDataProvider.loadAndParseProperties(method);
    }

    /**
     * <p>
     * Provider that reads property file using understands the whole property file as an one variable file. Name is used
     * to find proper property file.
     * <p>
     * E.g. if method name is testExample the the dafult property files name is test_testExample.properties
     * 
     * @param method
     * @return
     */
    @DataProvider(name = "methodAsFileName")
    public static Iterator<Object[]> providerMethodFileName(Method method) {
	PropertiesDataProvider propertiesDataProvider = new PropertiesDataProvider();

	// Example: method testExample reads the system property "test_testExample.file", or else the
	// classpath resource "test_testExample.properties".
	Properties properties = propertiesDataProvider.loadPropertyByPrefix("test_"+method.getName());
	return propertiesDataProvider.parseProperties(properties, method);
    }

    /**
     * <p>
     * Provider that reads property file named after the test class, using the name of test method as prefix to
     * separate variables in this file.
     * <p>
     * E.g. if the name of test class is SimpleTester then file name will be test_SimpleTester.properties
     * 
     * @param method
     * @return
     */
    @DataProvider(name = "classAsFileNameMethodPrefix")
    public static Iterator<Object[]> providerClassFileNameAndMethodPrefix(Method method) {
	// This uses one file per class, and the method name selects which keys in it are used.
	PropertiesDataProvider propertiesDataProvider = new PropertiesDataProvider(method.getName());

	Properties properties = propertiesDataProvider.loadPropertyByPrefix("test_"+method.getDeclaringClass().getSimpleName());
	return propertiesDataProvider.parseProperties(properties, method);
    }

    /**
     * <p>
     * Provider that reads property file using understands the whole property file as an one variable file. Name is used
     * to find proper property file.
     * <p>
     * E.g. if the name of test class is SimpleTester then file name will be test_SimpleTester.properties
     * 
     * @param method
     * @return
     */
    @DataProvider(name = "classAsFileName")
    public static Iterator<Object[]> providerClassFileName(Method method) {
	PropertiesDataProvider propertiesDataProvider = new PropertiesDataProvider();

	Properties properties = propertiesDataProvider.loadPropertyByPrefix("test_"+method.getDeclaringClass().getSimpleName());
	return propertiesDataProvider.parseProperties(properties, method);
    }

    /**
     * Find property wuth the prefix and return their value
     * 
     * @return Return value of variable that has a defined prefix
     */
    public String readSingleValue() {
	Properties properties = loadProperty(SYSTEM_PROPERTY_FILENAME,
	        DEFAULT_PROPERTY_FILENAME);

	// A single String type means every matching value must hold exactly one token, otherwise
	// convertParams throws.
	Iterator<Object[]> propertyIterator = parseProperties(properties, new Class[] { String.class });
	if (!propertyIterator.hasNext())
	    return null;

	Object[] resultArray = propertyIterator.next();
	// Properties iteration order is not file order, so with several matches the returned value is
	// not predictable.
	if (propertyIterator.hasNext())
	    System.out.println("More then one value with prefix []" + definedPrefix);
	if (resultArray.length > 1) {
	    System.out.println("Property has more then one value: " + definedPrefix);
	}else if (resultArray.length == 0) {
	    return null;
	}
	return (String) resultArray[0];
    }

    /**
     * Load properties using {@link #SYSTEM_PROPERTY_FILENAME} or {@link #DEFAULT_PROPERTY_FILENAME} - if first one
     * not exists - and parse these file to converts values from strings to provide data for an test method
     * 
     * @param method
     * @return
     */
    public Iterator<Object[]> loadAndParseProperties(Method method) {
	Properties properties = loadProperty(SYSTEM_PROPERTY_FILENAME,
	        DEFAULT_PROPERTY_FILENAME);

	return parseProperties(properties, method);
    }

    /**
     * Parse properties file to single lines and convert values to specific object accordly to type of parameters in
     * test method
     * 
     * @param method
     * @param properties
     * @return
     */
    public Iterator<Object[]> parseProperties(Properties properties, Method method) {
	return parseProperties(properties, method.getParameterTypes());
    }

    /**
     * Parse properties file to single lines and convert values to specific object accordly to type of parameters in
     * test method
     * 
     * @param properties
     * @param parameterTypes
     * @return
     */
    public Iterator<Object[]> parseProperties(Properties properties, Class<?>[] parameterTypes) {

	// Properties is a Hashtable, so rows come out in no defined order, not in the order of the
	// file.
	Set<Map.Entry<Object, Object>> entrySet = properties.entrySet();

	List<Object[]> result = new ArrayList<>();

	List<String> stringValues = new ArrayList<>();

	// separator definition
	String separator = DEFAULT_PARAMETERS_SEPARATOR;

	for (Map.Entry<Object, Object> entry : entrySet) {

	    String key = (String) entry.getKey();
	    String value = (String) entry.getValue();

	    ParseResult parseResult = parse(key, value);
	    if (parseResult == null)
		continue;

	    // The comparison ignores case, so "Separator" is also taken as the separator and never
	    // becomes a data row.
	    if (SEPARATOR_NAME.equalsIgnoreCase(parseResult.paramName)) {
		separator = parseResult.paramValue;
	    } else {
		stringValues.add(parseResult.paramValue);
	    }
	}

	// Conversion waits until every entry has been read, so the separator applies to all rows
	// wherever it falls in the iteration order.
	for (String singleParams : stringValues) {
	    result.add(convertParams(singleParams, separator, parameterTypes));
	}

	return result.iterator();
    }

    private Object[] convertParams(String singleParams, String separator, Class<?>[] parameterTypes) {
	// StringTokenizer treats each character of the separator as a delimiter and skips empty
	// tokens. For example, "1||2" gives 2 tokens, so an empty value cannot be written.
	StringTokenizer tokenizer = new StringTokenizer(singleParams, separator);
	int countTokens = tokenizer.countTokens();
	// The token count must equal the method's parameter count. For example, "1|2|3" for a
	// two-argument method throws.
	if (countTokens != parameterTypes.length) {
	    throw new IllegalArgumentException("propetry [" + singleParams + "] has incorrect number of values: "
		    + countTokens + ", expected: " + parameterTypes.length);
	}

	Object[] result = new Object[parameterTypes.length];
	for (int i = 0; i < parameterTypes.length; i++) {
	    Class<?> paramType = parameterTypes[i];
	    String stringValue = tokenizer.nextToken();
	    Object value = convertValue(stringValue, paramType);
	    result[i] = value;
	}
	return result;
    }

    private Object convertValue(String stringValue, Class<?> paramType) {
	return convertUtilsBean.convert(stringValue, paramType);
    }

    private ParseResult parse(String key, String value) {
	String keyWithoutPrefix = null;
	boolean skip;
	// A blank prefix is treated like null.
	if (definedPrefix == null || definedPrefix.trim().equals("")) {
	    keyWithoutPrefix = key;
	    skip = false;
	} else {
	    // The trailing dot stops prefix "test" from matching "testX.a". A class-name prefix
	    // "SimpleTester" still matches "SimpleTester.testA.p1", leaving the name "testA.p1".
	    if (key.startsWith(definedPrefix + ".")) {
		keyWithoutPrefix = key.substring(definedPrefix.length() + 1);
		skip = false;
	    } else {
		skip = true;
	    }
	}
	if (!skip) {
	    return new ParseResult(keyWithoutPrefix, value);
	} else {
	    return null;
	}
    }

    private static class ParseResult {
	private final String paramName;
	private final String paramValue;

	private ParseResult(String paramName, String paramValue) {
	    this.paramName = paramName;
	    this.paramValue = paramValue;
	}

    }

    /**
     * Example: "test_Foo" looks up the system property "test_Foo.file", or else the resource
     * "test_Foo.properties".
     */
    private Properties loadPropertyByPrefix(String propertyId) {
	    return loadProperty(propertyId + ".file",
	    	    propertyId + "." + "properties");
    }

    private Properties loadProperty(String systemProperty, String defaultValue) {
	String propertyFilePath = null;
	try {
	    // If the system property cannot be read because of a SecurityException, the default file
	    // name is used instead.
	    propertyFilePath = System.getProperty(systemProperty);
	} catch (SecurityException securityException) {
	}
	if (propertyFilePath == null) {
	    System.out.println("No system property [" + systemProperty + "], defaultValue = " + defaultValue);
	    propertyFilePath = defaultValue;
	} else {
	    System.out.println("System property [" + systemProperty + "]=" + propertyFilePath);
	}

	return loadPropertyFile(propertyFilePath);
    }

    private final static String FILE_URI_PREFIX = "file:";

    private Properties loadPropertyFile(String propertyFilePath) {
	Properties properties = new Properties();

	InputStream stream = null;
	try {
	    // A "file:" value is read as a filesystem path (a relative path resolves against the
	    // working directory). Any other value is looked up as a classpath resource.
	    if (propertyFilePath.startsWith(FILE_URI_PREFIX)) {
		String filePath = propertyFilePath.substring(FILE_URI_PREFIX.length());
		stream = new FileInputStream(filePath);
	    } else {

		stream = classLoader.getResourceAsStream(propertyFilePath);
		if (stream == null) {
		    // A missing resource ends up as a RuntimeException, which makes the data provider fail
		    // instead of yielding no rows.
		    throw new IOException("File [" + propertyFilePath + "] does not exists in class path");
		}
	    }

	    // Properties.load(InputStream) reads the file as ISO-8859-1.
	    properties.load(stream);
	} catch (Exception ex) {
	    throw new RuntimeException(ex);
	} finally {
	    if (stream != null) {
		try {
		    // Close errors are ignored, because by now the properties are loaded or another
		    // exception is already propagating.
		    stream.close();
		} catch (IOException e) {
		}
	    }
	}
	return properties;
    }

}
