/*
 * Part of the Firestore stand-in (the SDK is served by no registry here): turns the app's objects into
 * stored values and back, as Firestore maps them. A bean's fields are its getters and setters, named
 * without get/set/is and decapitalised (getDefault() and setDefault() are the field "default");
 * whole numbers are stored as Long, others as Double, a Date as Timestamp, an enum by its name.
 */
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BeanMapper {
    private BeanMapper() {
    }

    static Map<String, Object> encodeMap(Object value) {
        Object encoded = encode(value);
        if (!(encoded instanceof Map)) {
            throw new IllegalArgumentException("a document must be a map or a bean: " + value);
        }
        @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) encoded;
        return map;
    }

    static Object encode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Timestamp) {
            return value;
        }
        // Short and Byte are stored as Long here, and other Number types as Double, unlike
        // Firestore, which rejects numbers other than int, long, float and double.
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Date) {
            return new Timestamp((Date) value);
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) list.add(encode(item));
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), encode(entry.getValue()));
            }
            return map;
        }
        try {
            // Only public getters are read and annotations are ignored, unlike Firestore, which
            // also maps public fields and honours @Exclude and @PropertyName.
            for (Method method : value.getClass().getMethods()) {
                String field = property(method, "get", 0);
                if (field == null) field = method.getReturnType() == boolean.class ? property(method, "is", 0) : null;
                if (field != null && method.getDeclaringClass() != Object.class) {
                    map.put(field, encode(method.invoke(value)));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot store " + value.getClass(), e);
        }
        return map;
    }

    static <T> T toBean(Map<String, Object> data, Class<T> type) {
        try {
            T bean = type.getDeclaredConstructor().newInstance();
            for (Method method : type.getMethods()) {
                String field = property(method, "set", 1);
                if (field != null && data.containsKey(field)) {
                    Object value = decode(data.get(field), method.getGenericParameterTypes()[0]);
                    if (value != null || !method.getParameterTypes()[0].isPrimitive()) {
                        method.invoke(bean, value);
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot map a document to " + type, e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object decode(Object value, Type type) {
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (value == null || raw == Object.class) return value;
        if (raw == int.class || raw == Integer.class) return ((Number) value).intValue();
        if (raw == long.class || raw == Long.class) return ((Number) value).longValue();
        if (raw == double.class || raw == Double.class) return ((Number) value).doubleValue();
        if (raw == float.class || raw == Float.class) return ((Number) value).floatValue();
        if (raw == boolean.class || raw == Boolean.class) return (Boolean) value;
        if (raw == Date.class) return ((Timestamp) value).toDate();
        if (raw.isEnum()) return Enum.valueOf((Class<Enum>) raw, (String) value);
        Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : new Type[]{Object.class, Object.class};
        if (Collection.class.isAssignableFrom(raw)) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(decode(item, args[0]));
            return list;
        }
        if (Map.class.isAssignableFrom(raw)) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                map.put(entry.getKey(), decode(entry.getValue(), args[args.length - 1]));
            }
            return map;
        }
        if (value instanceof Map) return toBean((Map<String, Object>) value, raw);
        return raw.cast(value);
    }

    /** The field named by a public instance getter or setter, or null. */
    private static String property(Method method, String prefix, int parameters) {
        String name = method.getName();
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != parameters
                || !name.startsWith(prefix) || name.length() == prefix.length()
                || (parameters == 0 && method.getReturnType() == void.class)) {
            return null;
        }
        // Only the first letter is lowercased, unlike Firestore, which lowercases the whole
        // leading run of capitals, so getURL gives uRL here but url there.
        return Character.toLowerCase(name.charAt(prefix.length())) + name.substring(prefix.length() + 1);
    }
}
