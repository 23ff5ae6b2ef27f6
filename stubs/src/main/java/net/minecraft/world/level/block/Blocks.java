// Stand-in for the host's Blocks (Minecraft/Forge are not served here): the vanilla blocks the mod and the shipped data name.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds eight vanilla blocks until bootstrap registers them with Forge's registry. Chest, fire,
 * soul fire and magma are plain Block here, so they lack their vanilla subclasses' behaviour, such
 * as the chest's block entity.
 */
public class Blocks {
    private static final Map<String, Block> VANILLA = new LinkedHashMap<>();

    public static final Block f_50016_ = register("air", new AirBlock(BlockBehaviour.Properties.m_284310_()
            .m_280170_().m_60910_().m_222994_().air()));
    public static final Block f_50069_ = register("stone", new Block(BlockBehaviour.Properties.m_284310_()
            .m_60999_().m_60913_(1.5F, 6.0F)));
    public static final Block f_50440_ = register("grass_block", new Block(BlockBehaviour.Properties.m_284310_()
            .m_60978_(0.6F).m_60918_(SoundType.f_56740_)));
    public static final Block f_50493_ = register("dirt", new Block(BlockBehaviour.Properties.m_284310_()
            .m_60978_(0.5F).m_60918_(SoundType.f_56739_)));
    public static final Block f_50087_ = register("chest", new Block(BlockBehaviour.Properties.m_284310_()
            .m_60978_(2.5F).m_60918_(SoundType.f_56736_)));
    public static final Block f_50083_ = register("fire", new Block(BlockBehaviour.Properties.m_284310_()
            .m_280170_().m_60910_().m_60966_().m_60953_(state -> 15).m_222994_()));
    public static final Block f_50084_ = register("soul_fire", new Block(BlockBehaviour.Properties.m_284310_()
            .m_280170_().m_60910_().m_60966_().m_60953_(state -> 10).m_222994_()));
    public static final Block f_50450_ = register("magma_block", new Block(BlockBehaviour.Properties.m_284310_()
            .m_60999_().m_60953_(state -> 3).m_60977_().m_60978_(0.5F)));

    private static Block register(String id, Block block) {
        VANILLA.put(id, block);
        return block;
    }

    /** Registers the vanilla blocks as minecraft:<id> (once); the host calls this before the mod registers. */
    public static void bootstrap() {
        for (Map.Entry<String, Block> entry : VANILLA.entrySet()) {
            ResourceLocation id = new ResourceLocation("minecraft", entry.getKey());
            if (!ForgeRegistries.BLOCKS.containsKey(id)) {
                ForgeRegistries.BLOCKS.register(id, entry.getValue());
            }
        }
    }
}
