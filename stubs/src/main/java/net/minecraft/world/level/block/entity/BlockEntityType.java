// Stand-in for the host's BlockEntityType (Minecraft/Forge are not served here): makes the block entity of some blocks.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockEntityType<T extends BlockEntity> {
    private final BlockEntityType.BlockEntitySupplier<? extends T> factory;

    public BlockEntityType(BlockEntityType.BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks, Object dataType) {
        // The valid blocks and data type are dropped in this stub, unlike Minecraft, which keeps
        // the block set for its validity check.
        this.factory = factory;
    }

    /** getKey: the registry id of a type. */
    public static ResourceLocation m_58954_(BlockEntityType<?> type) {
        return ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(type);
    }

    /** create. */
    public T m_155264_(BlockPos pos, BlockState state) {
        return this.factory.m_155267_(pos, state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntityType.BlockEntitySupplier<? extends T> factory;
        private final Set<Block> validBlocks;

        private Builder(BlockEntityType.BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
            this.factory = factory;
            this.validBlocks = validBlocks;
        }

        /** of. */
        public static <T extends BlockEntity> BlockEntityType.Builder<T> m_155273_(
                BlockEntityType.BlockEntitySupplier<? extends T> factory, Block... validBlocks) {
            // Set.of throws on a block given twice, while Minecraft's builder drops duplicates.
            return new Builder<>(factory, Set.of(validBlocks));
        }

        /** build (the data-fixer type is not used here). */
        public BlockEntityType<T> m_58966_(Object dataType) {
            return new BlockEntityType<>(this.factory, this.validBlocks, dataType);
        }
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        /** create. */
        T m_155267_(BlockPos pos, BlockState state);
    }
}
