package pl.edu.sybeto.synat.portal.web.resources.managment.references;

import java.lang.reflect.Type;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import pl.edu.sybeto.synat.logic.model.general.BriefElementData;

/**
 * Writes a suggested element as a JSON object of its id, name (the raw data of its renderable
 * name) and description.
 */
public final class BriefElementDataDeserializer implements JsonSerializer<BriefElementData> {

    @Override
    public JsonElement serialize(BriefElementData src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        json.addProperty("id", src.getId());
        // An element without a renderable name is written with a JSON null name instead of
        // failing.
        json.addProperty("name", src.getRenderableName() == null ? null : src.getRenderableName().getRawData());
        json.addProperty("description", src.getDescription());
        return json;
    }
}
