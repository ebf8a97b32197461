/*
 * Serializes a FilteredString to JSON as one string primitive built from its raw data; it is
 * registered with GsonBuilder by the suggestion controllers.
 */
package pl.edu.sybeto.synat.portal.web.resources.managment.references;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import pl.edu.sybeto.synat.logic.model.view.FilteredString;

public final class FilteredStringDeserializer implements JsonSerializer<FilteredString> {

    @Override
    public JsonElement serialize(FilteredString src, Type typeOfSrc, JsonSerializationContext context) {
        // Any other FilteredString state is left out.
        return new JsonPrimitive(src.getRawData());
    }
}
