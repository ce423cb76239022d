// Part of the Cloud Firestore stand-in: turns objects into document maps and back, the way the
// library's class mapper does for the app's models: public fields and getters/setters by name,
// @Exclude skipped, @ServerTimestamp filled on write, whole numbers kept as Long and others as
// Double, nested models as maps.
package com.google.firebase.firestore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Mapper {
    private Mapper() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> toMap(Object o) {
        Object encoded = encode(o);
        if (!(encoded instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was " + o);
        }
        return (Map<String, Object>) encoded;
    }

    static Object encode(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Date) {
            return v;
        }
        if (v instanceof Double || v instanceof Float) {
            return ((Number) v).doubleValue();
        }
        // Every other Number is cut to a long here, so a BigDecimal 2.5 is stored as 2, while
        // Firestore's mapper accepts only int, long, float and double and throws for other number
        // types.
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        // Characters become one-letter strings and enums use toString(), whereas Firestore's
        // mapper throws for a Character and writes an enum's name.
        if (v instanceof Character || v instanceof Enum) {
            return v.toString();
        }
        if (v instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                // Non-string keys are turned into strings here, while Firestore's mapper throws
                // for a map whose keys are not strings.
                map.put(String.valueOf(e.getKey()), encode(e.getValue()));
            }
            return map;
        }
        // Object arrays are stored as lists here, while Firestore's mapper throws for arrays and
        // accepts only lists.
        if (v instanceof Collection || v instanceof Object[]) {
            List<Object> list = new ArrayList<>();
            for (Object x : v instanceof Object[] ? List.of((Object[]) v) : (Collection<?>) v) {
                list.add(encode(x));
            }
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        try {
            for (Field f : v.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !f.isAnnotationPresent(Exclude.class)) {
                    Object value = f.get(v);
                    map.put(f.getName(), value == null && f.isAnnotationPresent(ServerTimestamp.class) ? new Date() : encode(value));
                }
            }
            for (Method m : v.getClass().getMethods()) {
                String name = property(m);
                if (name != null && !map.containsKey(name) && !m.isAnnotationPresent(Exclude.class)) {
                    Object value = m.invoke(v);
                    map.put(name, value == null && m.isAnnotationPresent(ServerTimestamp.class) ? new Date() : encode(value));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not serialize object " + v, e);
        }
        return map;
    }

    /** The property a public getter reads, or null if the method is no getter. */
    private static String property(Method m) {
        String n = m.getName();
        if (m.getParameterCount() != 0 || Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() == Object.class) {
            return null;
        }
        String rest = n.startsWith("get") ? n.substring(3) : n.startsWith("is") && m.getReturnType() == boolean.class ? n.substring(2) : "";
        return rest.isEmpty() ? null : Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
    }

    static <T> T toObject(Map<String, Object> data, Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T o = constructor.newInstance();
            for (Map.Entry<String, Object> e : data.entrySet()) {
                String name = e.getKey();
                Field f = null;
                try {
                    f = type.getField(name);
                } catch (NoSuchFieldException ignored) {
                    // no public field: try a setter
                }
                if (f != null && !Modifier.isStatic(f.getModifiers())) {
                    if (!f.isAnnotationPresent(Exclude.class) && (e.getValue() != null || !f.getType().isPrimitive())) {
                        f.set(o, decode(e.getValue(), f.getGenericType()));
                    }
                    continue;
                }
                String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                for (Method m : type.getMethods()) {
                    if (m.getName().equals(setter) && m.getParameterCount() == 1 && !m.isAnnotationPresent(Exclude.class)) {
                        m.invoke(o, decode(e.getValue(), m.getGenericParameterTypes()[0]));
                        break;
                    }
                }
            }
            return o;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of class " + type.getName(), e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object decode(Object v, Type type) {
        Class<?> c = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type instanceof Class ? type : Object.class);
        if (v == null || c == Object.class) {
            return v;
        }
        if (c == String.class) {
            // Any value is read as its toString(), so a stored 5 fills a String field with "5",
            // whereas Firestore's mapper throws when the stored value is not a string.
            return v.toString();
        }
        if (c == Integer.class || c == int.class) {
            // A long outside the int range wraps silently here, while Firestore's mapper throws
            // for it.
            return ((Number) v).intValue();
        }
        if (c == Long.class || c == long.class) {
            return ((Number) v).longValue();
        }
        if (c == Double.class || c == double.class) {
            return ((Number) v).doubleValue();
        }
        if (c == Float.class || c == float.class) {
            return ((Number) v).floatValue();
        }
        if (c.isEnum()) {
            return Enum.valueOf((Class<Enum>) c, v.toString());
        }
        Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : new Type[]{Object.class, Object.class};
        if (Map.class.isAssignableFrom(c)) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                map.put(e.getKey(), decode(e.getValue(), args[args.length - 1]));
            }
            return map;
        }
        if (Collection.class.isAssignableFrom(c)) {
            List<Object> list = new ArrayList<>();
            for (Object x : (List<?>) v) {
                list.add(decode(x, args[0]));
            }
            return list;
        }
        return v instanceof Map && !c.isInstance(v) ? toObject((Map<String, Object>) v, c) : v;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> copy(Map<String, Object> data) {
        return (Map<String, Object>) encode(data);
    }

    /** Writes incoming into stored, merging nested maps; returns stored. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> merge(Map<String, Object> stored, Map<String, Object> incoming) {
        for (Map.Entry<String, Object> e : incoming.entrySet()) {
            Object old = stored.get(e.getKey());
            if (old instanceof Map && e.getValue() instanceof Map) {
                merge((Map<String, Object>) old, (Map<String, Object>) e.getValue());
            } else {
                stored.put(e.getKey(), e.getValue());
            }
        }
        return stored;
    }

    static Object getPath(Map<String, Object> data, String path) {
        Object v = data;
        for (String part : path.split("\\.")) {
            if (!(v instanceof Map)) {
                return null;
            }
            v = ((Map<?, ?>) v).get(part);
        }
        return v;
    }

    @SuppressWarnings("unchecked")
    static void setPath(Map<String, Object> data, String path, Object value) {
        String[] parts = path.split("\\.");
        Map<String, Object> map = data;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = map.get(parts[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                map.put(parts[i], next);
            }
            map = (Map<String, Object>) next;
        }
        map.put(parts[parts.length - 1], value);
    }

    /** Firestore's value order: null, booleans, numbers, dates, strings, then lists and maps. */
    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof Date ? 3
                : v instanceof String ? 4 : v instanceof List ? 5 : 6;
    }

    static boolean comparable(Object a, Object b) {
        return rank(a) == rank(b);
    }

    static int compare(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) {
            return Integer.compare(ra, rb);
        }
        switch (ra) {
            case 0:
                return 0;
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return ((Date) a).compareTo((Date) b);
            case 4:
                return ((String) a).compareTo((String) b);
            default:
                // Lists and maps are ordered by their toString() text here, while Firestore
                // compares lists element by element and maps key by key.
                return a.equals(b) ? 0 : a.toString().compareTo(b.toString());
        }
    }
}
