// Stand-in for Forge's ItemEvent (Minecraft/Forge are not served here).
package net.minecraftforge.event.entity.item;

import net.minecraft.world.entity.item.ItemEntity;

public class ItemEvent extends net.minecraftforge.event.entity.EntityEvent {

    private final ItemEntity entityItem;

    public ItemEvent(ItemEntity itemEntity) {
        super(itemEntity);
        this.entityItem = itemEntity;
    }

    @Override
    public ItemEntity getEntity() {
        return entityItem;
    }
}
