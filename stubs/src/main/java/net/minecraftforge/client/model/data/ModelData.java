// Stand-in for Forge's ModelData: extra data handed to a block model (a plain property map).
package net.minecraftforge.client.model.data;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ModelData {
    /** No data. */
    public static final ModelData EMPTY = new ModelData(Map.of());

    private final Map<String, Object> properties;

    private ModelData(final Map<String, Object> properties) {
        this.properties = properties;
    }

    public Set<String> getProperties() {
        return Collections.unmodifiableSet(this.properties.keySet());
    }

    public boolean has(final String property) {
        return this.properties.containsKey(property);
    }

    public Object get(final String property) {
        return this.properties.get(property);
    }

    /** A copy with one property set. */
    public ModelData with(final String property, final Object value) {
        Map<String, Object> copy = new HashMap<>(this.properties);
        copy.put(property, value);
        return new ModelData(copy);
    }
}
