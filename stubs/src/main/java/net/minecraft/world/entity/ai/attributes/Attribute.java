// Stand-in for the host's Attribute (Minecraft/Forge are not served here): a named value with a default and a range.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private final double minValue;
    private final double maxValue;

    /** A ranged attribute (the game's RangedAttribute): values are clamped to min..max. */
    public Attribute(final String descriptionId, final double defaultValue, final double minValue,
            final double maxValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public double m_22082_() {
        return this.defaultValue;
    }

    public Attribute m_22084_(final boolean syncable) {
        return this;
    }

    public double m_6740_(final double value) {
        return Double.isNaN(value) ? this.minValue : Math.max(this.minValue, Math.min(this.maxValue, value));
    }

    public String m_22087_() {
        return this.descriptionId;
    }

    @Override
    public String toString() {
        return this.descriptionId;
    }
}
