// Stand-in for the host's CreativeModeTab (Minecraft/Forge are not served here): a titled tab whose items a generator lists.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final CreativeModeTab.DisplayItemsGenerator displayItemsGenerator;
    private ItemStack iconItemStack;
    private List<ItemStack> displayItems = new ArrayList<>();
    private List<ItemStack> displayItemsSearchTab = new ArrayList<>();

    CreativeModeTab(Component displayName, Supplier<ItemStack> iconGenerator,
                    CreativeModeTab.DisplayItemsGenerator displayItemsGenerator) {
        this.displayName = displayName;
        this.iconGenerator = iconGenerator;
        this.displayItemsGenerator = displayItemsGenerator;
    }

    /** Forge's builder. */
    public static CreativeModeTab.Builder builder() {
        return new Builder();
    }

    /** getDisplayName. */
    public Component m_40786_() {
        return this.displayName;
    }

    /** getIconItem: made on first use. */
    public ItemStack m_40787_() {
        if (this.iconItemStack == null) {
            this.iconItemStack = this.iconGenerator.get();
        }
        return this.iconItemStack;
    }

    /** buildContents: runs the generator; each stack must have count 1 and appear only once. */
    public void m_269498_(CreativeModeTab.ItemDisplayParameters parameters) {
        ItemDisplayBuilder builder = new ItemDisplayBuilder(this);
        // Unlike Forge, no contents event is posted here, so only the generator fills the tab.
        this.displayItemsGenerator.m_257865_(parameters, builder);
        this.displayItems = Collections.unmodifiableList(builder.tabContents);
        this.displayItemsSearchTab = Collections.unmodifiableList(builder.searchTabContents);
    }

    /** getDisplayItems: as last built. */
    public Collection<ItemStack> m_260957_() {
        return this.displayItems;
    }

    /** getSearchTabDisplayItems: as last built. */
    public Collection<ItemStack> m_261235_() {
        return this.displayItemsSearchTab;
    }

    private static final class ItemDisplayBuilder implements CreativeModeTab.Output {
        private final List<ItemStack> tabContents = new ArrayList<>();
        private final List<ItemStack> searchTabContents = new ArrayList<>();
        private final CreativeModeTab tab;

        private ItemDisplayBuilder(CreativeModeTab tab) {
            this.tab = tab;
        }

        @Override
        public void m_246267_(ItemStack stack, CreativeModeTab.TabVisibility visibility) {
            if (stack.m_41613_() != 1) {
                throw new IllegalArgumentException("Stack size must be exactly 1");
            }
            // This is stricter than Minecraft, whose lists are sets: a repeat there throws only if
            // it is already in the parent list and is not search-only, and a repeat in the search
            // list is dropped; here any repeat throws.
            boolean already = contains(this.tabContents, stack) || contains(this.searchTabContents, stack);
            if (already) {
                throw new IllegalStateException("Accidentally adding the same item stack twice "
                        + stack.m_41786_().getString() + " to a Creative Mode Tab: " + this.tab.m_40786_().getString());
            }
            switch (visibility) {
                case PARENT_AND_SEARCH_TABS -> {
                    this.tabContents.add(stack);
                    this.searchTabContents.add(stack);
                }
                case PARENT_TAB_ONLY -> this.tabContents.add(stack);
                case SEARCH_TAB_ONLY -> this.searchTabContents.add(stack);
            }
        }

        private static boolean contains(List<ItemStack> list, ItemStack stack) {
            for (ItemStack held : list) {
                if (ItemStack.m_150942_(held, stack)) {
                    return true;
                }
            }
            return false;
        }
    }

    public static class Builder {
        private Component displayName = Component.m_237119_();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.f_41583_;
        private CreativeModeTab.DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> {
        };

        /** title. */
        public CreativeModeTab.Builder m_257941_(Component title) {
            this.displayName = title;
            return this;
        }

        /** icon. */
        public CreativeModeTab.Builder m_257737_(Supplier<ItemStack> icon) {
            this.iconGenerator = icon;
            return this;
        }

        /** displayItems. */
        public CreativeModeTab.Builder m_257501_(CreativeModeTab.DisplayItemsGenerator generator) {
            this.displayItemsGenerator = generator;
            return this;
        }

        /** build. */
        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(this.displayName, this.iconGenerator, this.displayItemsGenerator);
        }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        /** accept. */
        void m_257865_(CreativeModeTab.ItemDisplayParameters parameters, CreativeModeTab.Output output);
    }

    public interface Output {
        /** accept. */
        void m_246267_(ItemStack stack, CreativeModeTab.TabVisibility visibility);

        default void m_246326_(ItemLike item) {
            this.m_246267_(new ItemStack(item), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
        }
    }

    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS,
        PARENT_TAB_ONLY,
        SEARCH_TAB_ONLY
    }

    /** What the generator may look at: whether the viewer has operator permissions. */
    public static class ItemDisplayParameters {
        /**
         * The flag is dropped here, while Minecraft's parameters keep it, with enabled features
         * and a registry lookup, for the generator to read.
         */
        public ItemDisplayParameters(boolean hasPermissions) {
        }
    }
}
