// Stand-in for the host's EquipmentSlot (Minecraft/Forge are not served here).
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(Type.HAND, 0, 0, "mainhand"),
    OFFHAND(Type.HAND, 1, 5, "offhand"),
    FEET(Type.ARMOR, 0, 1, "feet"),
    LEGS(Type.ARMOR, 1, 2, "legs"),
    CHEST(Type.ARMOR, 2, 3, "chest"),
    HEAD(Type.ARMOR, 3, 4, "head");

    public enum Type {
        HAND,
        ARMOR
    }

    private final Type type;
    private final int index;
    private final int filterFlag;
    private final String name;

    EquipmentSlot(final Type type, final int index, final int filterFlag, final String name) {
        this.type = type;
        this.index = index;
        this.filterFlag = filterFlag;
        this.name = name;
    }

    public Type m_20743_() {
        return this.type;
    }

    public int m_20749_() {
        return this.index;
    }

    public int m_20750_() {
        return this.filterFlag;
    }

    public String m_20751_() {
        return this.name;
    }

    public boolean m_254934_() {
        return this.type == Type.ARMOR;
    }

    public static EquipmentSlot m_20747_(final String name) {
        for (EquipmentSlot slot : values()) {
            if (slot.name.equals(name)) {
                return slot;
            }
        }
        throw new IllegalArgumentException("Invalid slot '" + name + "'");
    }

    public static EquipmentSlot m_20744_(final Type type, final int index) {
        for (EquipmentSlot slot : values()) {
            if (slot.type == type && slot.index == index) {
                return slot;
            }
        }
        throw new IllegalArgumentException("Invalid slot '" + type + "': " + index);
    }
}
