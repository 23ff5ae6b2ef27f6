// Stand-in for the host's MenuType (Minecraft/Forge are not served here): builds the menu of one kind.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> implements IForgeMenuType<T> {
    /** GENERIC_9x3: a chest's menu. */
    public static final MenuType<ChestMenu> f_39957_ = new MenuType<>(
            (id, inventory) -> ChestMenu.m_39237_(id, inventory, new net.minecraft.world.SimpleContainer(27)));

    private final MenuType.MenuSupplier<T> constructor;

    public MenuType(MenuType.MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    /** create: a menu of this type without extra data. */
    public T m_39985_(int containerId, Inventory inventory) {
        return this.constructor.m_39994_(containerId, inventory);
    }

    /** Forge: a menu of this type from the extra data the server wrote. */
    @Override
    public T create(int windowId, Inventory playerInv, FriendlyByteBuf extraData) {
        if (this.constructor instanceof IContainerFactory<T> factory) {
            return factory.create(windowId, playerInv, extraData);
        }
        return this.m_39985_(windowId, playerInv);
    }

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        /** create. */
        T m_39994_(int containerId, Inventory inventory);
    }
}
