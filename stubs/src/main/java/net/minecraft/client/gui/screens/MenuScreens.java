// Stand-in for the host's MenuScreens: the screen constructor registered per menu type.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    /** register: the screen constructor of a menu type (a later one replaces it). */
    public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(final MenuType<? extends M> type,
            final ScreenConstructor<M, U> constructor) {
        SCREENS.put(type, constructor);
    }

    /** Opens the registered screen on a client-side menu; false when no screen or no local player. */
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> boolean open(final T menu, final Component title) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) {
            return false;
        }
        ScreenConstructor<T, ?> constructor = (ScreenConstructor<T, ?>) SCREENS.get(menu.m_6772_());
        if (constructor == null) {
            return false;
        }
        Screen screen = constructor.m_96214_(menu, minecraft.f_91074_.m_150109_(), title);
        minecraft.f_91074_.f_36096_ = menu;
        minecraft.m_91152_(screen);
        return true;
    }

    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        /** create */
        U m_96214_(T menu, Inventory inventory, Component title);
    }
}
