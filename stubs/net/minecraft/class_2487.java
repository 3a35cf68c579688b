// Stand-in for Minecraft's NbtCompound: named tags in insertion order.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2487 implements class_2520 {
    /**
     * Keys come back in insertion order here, while Minecraft's NbtCompound keeps a hash map and
     * promises no order.
     */
    private final Map<String, class_2520> tags = new LinkedHashMap<>();

    public class_2520 method_10580(String key) { return tags.get(key); }

    public Set<String> method_10541() { return tags.keySet(); }

    /** Host: putString, putInt, put. */
    public class_2487 method_10582(String key, String value) { return method_10566(key, new class_2519(value)); }

    public class_2487 method_10569(String key, int value) { return method_10566(key, new class_2497(value)); }

    public class_2487 method_10566(String key, class_2520 tag) {
        tags.put(key, tag);
        return this;
    }

    public class_2487 copy() {
        class_2487 copy = new class_2487();
        tags.forEach((k, v) -> copy.tags.put(k, v instanceof class_2487 c ? c.copy() : v));
        return copy;
    }

    @Override
    public boolean equals(Object o) { return o instanceof class_2487 other && tags.equals(other.tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }
}
