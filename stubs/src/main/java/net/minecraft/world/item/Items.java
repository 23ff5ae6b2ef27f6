// Stand-in for the host's Items (Minecraft/Forge are not served here): the vanilla items the mod and the shipped data name.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    private static final Map<String, Item> VANILLA = new LinkedHashMap<>();

    public static final Item f_41852_ = registerBlock("air", Blocks.f_50016_);
    public static final Item f_41905_ = registerBlock("stone", Blocks.f_50069_);
    public static final Item f_41867_ = registerBlock("grass_block", Blocks.f_50440_);
    public static final Item f_42329_ = registerBlock("dirt", Blocks.f_50493_);
    public static final Item f_42009_ = registerBlock("chest", Blocks.f_50087_);
    public static final Item f_42410_ = register("apple", new Item(new Item.Properties().m_41489_(food(4, 0.3F))));
    public static final Item f_42406_ = register("bread", new Item(new Item.Properties().m_41489_(food(5, 0.6F))));
    /**
     * No effects are added, so eating it only feeds here; the game's golden apple also grants
     * regeneration and absorption.
     */
    public static final Item f_42436_ = register("golden_apple", new Item(new Item.Properties()
            .m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(1.2F).m_38765_().m_38767_())));
    public static final Item f_42485_ = register("porkchop", new Item(new Item.Properties()
            .m_41489_(new FoodProperties.Builder().m_38760_(3).m_38758_(0.3F).m_38757_().m_38767_())));
    /**
     * The game's rotten flesh may also cause hunger; none is set here.
     */
    public static final Item f_42583_ = register("rotten_flesh", new Item(new Item.Properties()
            .m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(0.1F).m_38757_().m_38767_())));
    public static final Item f_42415_ = register("diamond", new Item(new Item.Properties()));
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties()));
    public static final Item f_42417_ = register("gold_ingot", new Item(new Item.Properties()));
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item f_42413_ = register("coal", new Item(new Item.Properties()));
    public static final Item f_42612_ = register("experience_bottle", new Item(new Item.Properties()));
    public static final Item f_42422_ = register("wooden_pickaxe", new PickaxeItem(Tiers.WOOD, 1, -2.8F, new Item.Properties()));
    public static final Item f_42385_ = register("stone_pickaxe", new PickaxeItem(Tiers.STONE, 1, -2.8F, new Item.Properties()));
    public static final Item f_42386_ = register("iron_pickaxe", new PickaxeItem(Tiers.IRON, 1, -2.8F, new Item.Properties()));
    public static final Item f_42390_ = register("diamond_pickaxe", new PickaxeItem(Tiers.DIAMOND, 1, -2.8F, new Item.Properties()));

    private static FoodProperties food(int nutrition, float saturation) {
        return new FoodProperties.Builder().m_38760_(nutrition).m_38758_(saturation).m_38767_();
    }

    private static Item registerBlock(String id, Block block) {
        return register(id, new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String id, Item item) {
        VANILLA.put(id, item);
        return item;
    }

    /** Registers the vanilla items as minecraft:<id> (once), after Blocks.bootstrap(). */
    public static void bootstrap() {
        // Items reach ForgeRegistries.ITEMS only when bootstrap runs, not when Items loads as in
        // the game, and an id already taken keeps its item.
        Blocks.bootstrap();
        for (Map.Entry<String, Item> entry : VANILLA.entrySet()) {
            ResourceLocation id = new ResourceLocation("minecraft", entry.getKey());
            if (!ForgeRegistries.ITEMS.containsKey(id)) {
                ForgeRegistries.ITEMS.register(id, entry.getValue());
            }
        }
    }
}
