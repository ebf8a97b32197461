/*
 * Reads a flow's processing configuration as text, line by line, collecting placeholder names with
 * their default values, and turns a name-to-value map into properties text. The controller uses
 * both to prefill the scheduling form with a flow's parameters and its current values.
 */
package pl.edu.sybeto.synat.console.ui.process.services;

import java.io.BufferedReader;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.XmlStreamReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;

/**
 * Class contains helper methods for handling scheduled process.
 * 
 */
public class FlowDefinitionHelper {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Try to read parameters set via EL notation: like &#36;{param:defaultValue} or &#35;{jobParameters['param']}.
     * 
     * @param flowDefinition
     */
    public Map<String, String> tryToReadParameters(FlowDefinition flowDefinition) {
        Map<String, String> parameters = new HashMap<String, String>();
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        XmlStreamReader xmlStreamReader = null;
        try {
            inputStream = flowDefinition.getProcessingConfiguration();
            // XmlStreamReader works out the character encoding from the XML stream itself before
            // any lines are read.
            xmlStreamReader = new XmlStreamReader(inputStream);
            bufferedReader = new BufferedReader(xmlStreamReader);

            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                tryToFindParametersInLine(line, parameters);
            }
        } catch (Exception e) {
            // Any failure is only logged; the parameters found before it are still returned,
            // possibly an empty map.
            logger.warn("Error while parsing flow definition {} to retrieve parameters", flowDefinition.getFlowName(), e);
        } finally {
            IOUtils.closeQuietly(bufferedReader);
            IOUtils.closeQuietly(xmlStreamReader);
            IOUtils.closeQuietly(inputStream);
        }

        return parameters;
    }

    protected void tryToFindParametersInLine(String line, Map<String, String> parameters) {
        // Both patterns run on each line in this order, and a name found more than once keeps the
        // value from its last match.
        tryToFindParametersByRegExp(line, parameters, "\\$\\{(.*?)\\}");
        tryToFindParametersByRegExp(line, parameters, "\\#\\{jobParameters\\['(.*?)'\\]\\}");
    }

    /**
     * Group 1 is the shortest text up to the closing brace or quote-bracket, split at its first
     * colon into name and default. For example, ${size:100} gives size with default 100, ${a:b:c}
     * gives a with default "b:c", and #{jobParameters['input']} gives input with an empty default.
     */
    private void tryToFindParametersByRegExp(String line, Map<String, String> parameters, String regexpString) {
        Pattern regex = Pattern.compile(regexpString);
        Matcher matcher = regex.matcher(line);

        while (matcher.find()) {
            String key = matcher.group(1);
            String defaultValue;
            if (key.contains(":")) {
                int index = key.indexOf(":");
                defaultValue = key.substring(index + 1);
                key = key.substring(0, index);
            } else {
                defaultValue = "";
            }

            parameters.put(key, defaultValue);
        }
    }

    /**
     * Converts parameter list into text parameters and their values, separated by the line separator i.e. 
     * "name=value\nname2=value2"
     * 
     * @param parameters
     * @return
     */
    public String convertParamsIntoPropertyString(Map<String, String> parameters) {
        StringBuilder builder = new StringBuilder();
        // Entries come out in the map's iteration order, which for the HashMap the controller
        // passes is unspecified. The platform line separator goes only between entries, so {a=1}
        // gives "a=1" with no trailing break.
        Iterator<Map.Entry<String, String>> itr = parameters.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<String, String> entry = itr.next();
            builder.append(entry.getKey());
            builder.append('=');
            builder.append(entry.getValue());

            if (itr.hasNext()) {
                builder.append(System.getProperty("line.separator"));
            }
        }

        return builder.toString();
    }
}
