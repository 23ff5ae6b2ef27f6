// Stand-in for the host's SpawnEggItem (Minecraft/Forge are not served here): spawns its entity where it is used.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class SpawnEggItem extends Item {
    private final EntityType<?> defaultType;

    public SpawnEggItem(EntityType<? extends Mob> defaultType, int backgroundColor, int highlightColor,
                        Item.Properties properties) {
        super(properties);
        this.defaultType = defaultType;
    }

    /** getType: the entity type the egg spawns. */
    public EntityType<?> m_43228_(CompoundTag tag) {
        // The tag is ignored, so an EntityTag id never changes the type as it does in the game.
        return this.defaultType;
    }

    /** Spawns the egg's entity on the clicked face (plain form of useOn). */
    @Override
    public InteractionResult useOnBlock(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.SUCCESS;
        }
        ItemStack stack = player.m_21120_(hand);
        // Clicking a spawner spawns a mob here too; the game instead sets the spawner's entity
        // from the egg.
        BlockPos clicked = hit.m_82425_();
        BlockPos spawnAt = level.m_8055_(clicked).m_60812_(level, clicked).m_83281_()
                ? clicked : clicked.m_121945_(hit.m_82434_());
        EntityType<?> type = this.m_43228_(stack.m_41783_());
        Entity entity = type == null ? null : type.m_20615_(serverLevel);
        if (entity == null) {
            return InteractionResult.PASS;
        }
        entity.m_7678_(spawnAt.m_123341_() + 0.5, spawnAt.m_123342_(), spawnAt.m_123343_() + 0.5,
                level.f_46441_.m_188501_() * 360.0F, 0.0F);
        if (!serverLevel.m_7967_(entity)) {
            return InteractionResult.FAIL;
        }
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        return InteractionResult.CONSUME;
    }
}
