// Stand-in for Minecraft's ItemArgument (Minecraft/Forge are not served here): a registered item id.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Unlike Minecraft, whose ItemArgument parses to an ItemInput that can carry an NBT tag, this stub
 * parses only the item id into a plain Item, so getItem returns an Item and any tag after the id
 * stays unread.
 */
public class ItemArgument implements ArgumentType<Item> {

    public static final SimpleCommandExceptionType ERROR_INVALID_ID = new SimpleCommandExceptionType(
            new LiteralMessage("Invalid ID"));
    public static final DynamicCommandExceptionType ERROR_UNKNOWN_ITEM = new DynamicCommandExceptionType(
            id -> new LiteralMessage("Unknown item '" + id + "'"));

    private ItemArgument() {
    }

    /** item(). */
    public static ItemArgument m_235279_() {
        return new ItemArgument();
    }

    /** Plain: the parsed item. */
    public static Item getItem(CommandContext<?> context, String name) {
        return context.getArgument(name, Item.class);
    }

    @Override
    public Item parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && isAllowedInResourceLocation(reader.peek())) {
            reader.skip();
        }
        String text = reader.getString().substring(start, reader.getCursor());
        ResourceLocation id = ResourceLocation.m_135820_(text.indexOf(':') < 0 ? "minecraft:" + text : text);
        if (text.isEmpty() || id == null) {
            reader.setCursor(start);
            throw ERROR_INVALID_ID.createWithContext(reader);
        }
        if (!ForgeRegistries.ITEMS.containsKey(id)) {
            reader.setCursor(start);
            throw ERROR_UNKNOWN_ITEM.createWithContext(reader, id.toString());
        }
        return ForgeRegistries.ITEMS.getValue(id);
    }

    private static boolean isAllowedInResourceLocation(char c) {
        return c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c == '_' || c == ':' || c == '/' || c == '.'
                || c == '-';
    }

    @Override
    public String toString() {
        return "item()";
    }
}
