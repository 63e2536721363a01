package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Stand-in for Firebase's DataSnapshot: the value at a query's path when it was read. */
public class DataSnapshot {
    private final Query query;
    private final Object value;

    DataSnapshot(Query query, Object value) {
        this.query = query;
        this.value = value;
    }

    public String getKey() {
        return getRef().getKey();
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(query.db, query.path);
    }

    public DataSnapshot child(String path) {
        DatabaseReference ref = getRef().child(path);
        return new DataSnapshot(ref, query.db.get(ref.path));
    }

    /** The children in the query's order: by the ordering child's value, then by key. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object key : ((Map<?, ?>) value).keySet()) {
                children.add(child((String) key));
            }
        }
        if (query.orderBy != null) {
            Collections.sort(children, Comparator.comparing(
                    (DataSnapshot child) -> child.child(query.orderBy).getValue(String.class),
                    Comparator.nullsFirst(Comparator.<String>naturalOrder())));
        }
        return children;
    }

    /**
     * The value as a String, or as a model class built with its no-arg constructor and filled
     * through its setters (child "name" through setName(String)); null where nothing is stored.
     */
    public <T> T getValue(Class<T> valueType) {
        if (value == null || valueType.isInstance(value)) {
            return valueType.cast(value);
        }
        if (valueType == String.class || !(value instanceof Map)) {
            throw new IllegalArgumentException("Cannot convert the value at " + query.path + " to " + valueType.getName());
        }
        try {
            T model = valueType.getConstructor().newInstance();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                String key = (String) entry.getKey();
                for (Method method : valueType.getMethods()) {
                    if (method.getName().equals("set" + Character.toUpperCase(key.charAt(0)) + key.substring(1))
                            && method.getParameterCount() == 1 && entry.getValue() instanceof String) {
                        method.invoke(model, entry.getValue());
                    }
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot convert the value at " + query.path + " to " + valueType.getName(), e);
        }
    }
}
