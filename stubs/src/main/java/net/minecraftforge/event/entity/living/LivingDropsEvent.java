// Stand-in for Forge's LivingDropsEvent (Minecraft/Forge are not served here): the drops of a dying entity.
package net.minecraftforge.event.entity.living;

import java.util.Collection;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingDropsEvent extends LivingEvent {

    private final Collection<ItemEntity> drops;

    public LivingDropsEvent(LivingEntity entity, DamageSource source, Collection<ItemEntity> drops, int lootingLevel,
            boolean recentlyHit) {
        super(entity);
        this.drops = drops;
    }

    /** The live collection: listeners may remove or add drops before they spawn. */
    public Collection<ItemEntity> getDrops() {
        return drops;
    }
}
