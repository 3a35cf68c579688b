// Stand-in for Minecraft's ItemStack: an item id, a count and data components holding real values.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class class_1799 {
    private final String item;
    private final int count;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(String item, int count) {
        this.item = item;
        this.count = count;
    }

    public static class_1799 empty() { return new class_1799("minecraft:air", 0); }

    /** Host: sets a data component. */
    public <T> class_1799 set(class_9331<T> type, T value) {
        components.put(type, value);
        return this;
    }

    public boolean method_7960() { return count <= 0 || item.equals("minecraft:air"); }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<T> type) { return (T) components.get(type); }

    public int method_7947() { return count; }

    /**
     * Without a custom-name component this stub gives the item id as literal text, unlike
     * Minecraft, which gives the item's translated name.
     */
    public class_2561 method_7964() {
        class_2561 custom = method_58694(class_9334.field_49631);
        return custom != null ? custom : class_2561.method_43470(item);
    }

    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public static boolean method_7973(class_1799 a, class_1799 b) {
        return a.item.equals(b.item) && a.count == b.count && Objects.equals(a.components, b.components);
    }
}
