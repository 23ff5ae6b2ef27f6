// Stand-in for the host's AttributeSupplier (Minecraft/Forge are not served here): default attribute values of a type.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, Double> defaults;

    public AttributeSupplier(final Map<Attribute, Double> defaults) {
        this.defaults = Collections.unmodifiableMap(new LinkedHashMap<>(defaults));
    }

    /** Fresh instances for every attribute of the supplier, in order. */
    public Map<Attribute, AttributeInstance> createInstances() {
        final Map<Attribute, AttributeInstance> map = new LinkedHashMap<>();
        for (Map.Entry<Attribute, Double> entry : this.defaults.entrySet()) {
            map.put(entry.getKey(), new AttributeInstance(entry.getKey(), entry.getValue()));
        }
        return map;
    }

    public static Builder m_22244_() {
        return new Builder();
    }

    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();

        public Builder() {
        }

        public Builder m_22266_(final Attribute attribute) {
            this.values.put(attribute, attribute.m_22082_());
            return this;
        }

        public Builder m_22268_(final Attribute attribute, final double value) {
            this.values.put(attribute, value);
            return this;
        }

        /**
         * Building does not freeze this builder, unlike the game's, which rejects changes once
         * built; here later calls still change suppliers built afterwards.
         */
        public AttributeSupplier m_22265_() {
            return new AttributeSupplier(this.values);
        }
    }
}
