/** Stand-in for DataFixerUpper's JsonOps: DynamicOps over Gson's JSON tree. */
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {}

    @Override public JsonElement empty() { return JsonNull.INSTANCE; }
    @Override public JsonElement createNumeric(Number n) { return new JsonPrimitive(n); }
    @Override public JsonElement createBoolean(boolean v) { return new JsonPrimitive(v); }
    @Override public JsonElement createString(String v) { return new JsonPrimitive(v); }

    @Override public JsonElement createList(Stream<JsonElement> elements) {
        JsonArray a = new JsonArray();
        elements.forEach(a::add);
        return a;
    }

    @Override public JsonElement createMap(Map<String, JsonElement> entries) {
        JsonObject o = new JsonObject();
        entries.forEach(o::add);
        return o;
    }

    @Override public DataResult<Number> getNumberValue(JsonElement in) {
        if (in instanceof JsonPrimitive p) {
            if (p.isNumber()) return DataResult.success(p.getAsNumber());
            if (p.isBoolean()) return DataResult.success(p.getAsBoolean() ? 1 : 0);
        }
        return DataResult.error(() -> "Not a number: " + in);
    }

    @Override public DataResult<Boolean> getBooleanValue(JsonElement in) {
        if (in instanceof JsonPrimitive p) {
            if (p.isBoolean()) return DataResult.success(p.getAsBoolean());
            if (p.isNumber()) return DataResult.success(p.getAsNumber().byteValue() != 0);
        }
        return DataResult.error(() -> "Not a boolean: " + in);
    }

    @Override public DataResult<String> getStringValue(JsonElement in) {
        return in instanceof JsonPrimitive p && p.isString() ? DataResult.success(p.getAsString()) : DataResult.error(() -> "Not a string: " + in);
    }

    @Override public DataResult<Stream<JsonElement>> getStream(JsonElement in) {
        if (!(in instanceof JsonArray a)) return DataResult.error(() -> "Not a json array: " + in);
        List<JsonElement> l = new ArrayList<>();
        a.forEach(l::add);
        return DataResult.success(l.stream());
    }

    @Override public DataResult<Map<String, JsonElement>> getMap(JsonElement in) {
        if (!(in instanceof JsonObject o)) return DataResult.error(() -> "Not a JSON object: " + in);
        Map<String, JsonElement> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) m.put(e.getKey(), e.getValue());
        return DataResult.success(m);
    }

    @Override public <U> U convertTo(DynamicOps<U> out, JsonElement in) {
        if (in instanceof JsonObject) {
            Map<String, U> m = new LinkedHashMap<>();
            getMap(in).getOrThrow().forEach((k, v) -> m.put(k, convertTo(out, v)));
            return out.createMap(m);
        }
        if (in instanceof JsonArray) return out.createList(getStream(in).getOrThrow().map(e -> convertTo(out, e)));
        if (in instanceof JsonPrimitive p) {
            if (p.isBoolean()) return out.createBoolean(p.getAsBoolean());
            if (p.isString()) return out.createString(p.getAsString());
            // Numbers go to out.createNumeric as Integer, Long or Double, or as whatever Java type
            // Gson already holds; DataFixerUpper's JsonOps picks the narrowest of byte, short,
            // int, long, float and double and calls the matching create method, so 1.0 becomes a
            // byte there but a Double here.
            return out.createNumeric(narrow(p.getAsNumber()));
        }
        return out.empty();
    }

    /** Gson's parsed numbers are lazy: give them the narrowest fitting Java type. */
    static Number narrow(Number n) {
        if (n instanceof Integer || n instanceof Long || n instanceof Double || n instanceof Float || n instanceof Byte || n instanceof Short) return n;
        String s = n.toString();
        try {
            long l = Long.parseLong(s);
            return l == (int) l ? (Number) (int) l : (Number) l;
        } catch (NumberFormatException e) {
            return Double.parseDouble(s);
        }
    }

    @Override public String toString() { return "JSON"; }
}
