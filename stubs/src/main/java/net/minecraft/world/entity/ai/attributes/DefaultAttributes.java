// Stand-in for the host's DefaultAttributes (Minecraft/Forge are not served here): default attributes per entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public final class DefaultAttributes {
    /** Suppliers by type: the vanilla ones and those of EntityAttributeCreationEvent. */
    public static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    public static void put(final EntityType<? extends LivingEntity> type, final AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }

    public static AttributeSupplier m_22297_(final EntityType<?> type) {
        return SUPPLIERS.get(type);
    }
}
