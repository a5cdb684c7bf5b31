/*
 * Maps JSON onto beans by reflection, and onto plain maps. The String entry points parse with
 * toObject or toArray and pass the result to the JSONObject or JSONArray versions. json2Bean walks
 * the class chain and passes each matching value through convert. convert calls back into
 * json2Bean for nested objects and into jsonArray2Beans for lists, so nesting of any depth is
 * filled recursively. json2Map and jsonArray2List keep values as org.json gives them and convert
 * nothing.
 */
package cn.com.do1.component.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON to beans and maps, and maps to JSON text.
 * <p>
 * A bean is filled field by field: each key of the object sets the field of the same name (in the
 * class or its superclasses), converted to the field's type (text, number, boolean, nested bean,
 * or List of beans or values). Keys without a field are skipped. Bad JSON text throws
 * IllegalArgumentException.
 */
public class JsonUtil {

    public static <T> T json2Bean(String json, Class<T> clazz) {
        return json2Bean(toObject(json), clazz);
    }

    public static <T> T json2Bean(JSONObject json, Class<T> clazz) {
        try {
            // newInstance needs an accessible no-argument constructor; without one, the exception
            // it throws is rethrown as IllegalArgumentException below.
            T bean = clazz.newInstance();
            // The class's own fields are visited first, then each superclass up to Object, so
            // inherited private fields are filled too.
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // Static fields, and fields whose name is not a key, keep the value the
                    // constructor gave them.
                    if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName())) {
                        continue;
                    }
                    Object value = convert(json.get(field.getName()), field.getType(), field.getGenericType());
                    // Field.set rejects null for a primitive, so a missing or null value leaves
                    // the field at its default: {"age":null} keeps an int age at 0.
                    if (value != null || !field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        field.set(bean, value);
                    }
                }
            }
            return bean;
        } catch (InstantiationException e) {
            throw new IllegalArgumentException(clazz.getName() + " has no public no-argument constructor", e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static <T> List<T> jsonArray2Beans(String json, Class<T> clazz) {
        return jsonArray2Beans(toArray(json), clazz);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> jsonArray2Beans(JSONArray array, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        for (int i = 0; i < array.length(); i++) {
            // Each element is converted as a single field of type clazz would be: with Integer,
            // "7" becomes 7, and a JSON null element adds null.
            list.add((T) convert(array.opt(i), clazz, clazz));
        }
        return list;
    }

    /**
     * The keys of the object with their values as org.json holds them (String, Integer, Boolean,
     * JSONObject, JSONArray...); JSON null becomes null.
     */
    public static Map<String, Object> json2Map(JSONObject json) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            // JSONObject.NULL is turned into null so callers can test values with a plain null
            // check.
            map.put(key, value == JSONObject.NULL ? null : value);
        }
        return map;
    }

    public static Map<String, Object> toMap(String json) {
        return json2Map(toObject(json));
    }

    public static List<Map<String, Object>> jsonArray2List(String json) {
        return jsonArray2List(toArray(json));
    }

    public static List<Map<String, Object>> jsonArray2List(JSONArray array) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < array.length(); i++) {
            // Elements that are not objects are skipped, so [1,{"a":2}] gives a list of one map.
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(json2Map(item));
            }
        }
        return list;
    }

    /**
     * The map as JSON text; nested maps and lists become objects and arrays.
     */
    public static String mapString(Map<String, ?> map) {
        return new JSONObject(map).toString();
    }

    private static JSONObject toObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONArray toArray(String json) {
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Object convert(Object value, Class<?> type, Type genericType) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            return value.toString();
        }
        if (type == Object.class) {
            return value;
        }
        // Numbers and booleans are read from trimmed text, so a quoted " 12 " and a bare 12 both
        // give 12, and blank text gives null.
        String text = value.toString().trim();
        if (type == int.class || type == Integer.class) {
            // Parsing as a double accepts decimals and truncates toward zero: "12.7" gives 12 and
            // "-1.5" gives -1. Text that is not a number throws NumberFormatException out of
            // json2Bean.
            return text.length() == 0 ? null : Integer.valueOf((int) Double.parseDouble(text));
        }
        if (type == long.class || type == Long.class) {
            return text.length() == 0 ? null : Long.valueOf((long) Double.parseDouble(text));
        }
        if (type == double.class || type == Double.class) {
            return text.length() == 0 ? null : Double.valueOf(text);
        }
        if (type == float.class || type == Float.class) {
            return text.length() == 0 ? null : Float.valueOf(text);
        }
        if (type == boolean.class || type == Boolean.class) {
            // Only "1" and "true" (in any case) give true; "0", "yes" and any other text give
            // false.
            return text.length() == 0 ? null : Boolean.valueOf("true".equalsIgnoreCase(text) || "1".equals(text));
        }
        // The element type comes from the field's type argument. A raw List, or a wildcard such as
        // List<?>, leaves Object, so the elements stay as org.json holds them.
        if (List.class.isAssignableFrom(type) && value instanceof JSONArray) {
            Class<?> itemType = Object.class;
            if (genericType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) genericType).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    itemType = (Class<?>) arg;
                }
            }
            return jsonArray2Beans((JSONArray) value, itemType);
        }
        // Nested objects are filled as beans only for types outside java.*. A java type falls
        // through to the instance check below, so a java.util.Map field gets null.
        if (value instanceof JSONObject && !type.isPrimitive() && !type.getName().startsWith("java.")) {
            return json2Bean((JSONObject) value, type);
        }
        // Any other mismatch, such as a JSONArray for a bean field, yields null.
        return type.isInstance(value) ? value : null;
    }
}
