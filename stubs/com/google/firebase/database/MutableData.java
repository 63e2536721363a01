package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

/** Stand-in for Firebase's MutableData: a transaction's value at a location, or at a child of it. */
public class MutableData {
    private final DatabaseReference ref;
    private final MutableData parent;
    Object value;

    MutableData(DatabaseReference ref, MutableData parent, Object value) {
        this.ref = ref;
        this.parent = parent;
        this.value = value;
    }

    public MutableData child(String path) {
        return new MutableData(ref.child(path), this, value instanceof Map ? ((Map<?, ?>) value).get(path) : null);
    }

    public <T> T getValue(Class<T> valueType) {
        return new DataSnapshot(ref, value).getValue(valueType);
    }

    /** Sets a String here, or null to remove it; a child's value is set in its parent too. */
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        this.value = value;
        if (parent != null) {
            TreeMap<String, Object> map = parent.value instanceof Map ? new TreeMap<>((Map<String, Object>) parent.value) : new TreeMap<>();
            map.put(ref.getKey(), value);
            parent.setValue(map);
        }
    }
}
