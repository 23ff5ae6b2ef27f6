// Stand-in for the host's AttributeInstance (Minecraft/Forge are not served here): one entity's value of an attribute.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;

    public AttributeInstance(final Attribute attribute, final double baseValue) {
        this.attribute = attribute;
        this.baseValue = attribute.m_6740_(baseValue);
    }

    public double m_22115_() {
        return this.baseValue;
    }

    public void m_22100_(final double value) {
        this.baseValue = this.attribute.m_6740_(value);
    }

    /** The value in use (no modifiers are modelled, so the clamped base value). */
    public double m_22135_() {
        return this.attribute.m_6740_(this.baseValue);
    }
}
