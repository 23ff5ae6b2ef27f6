// Stand-in for the host's MenuScreens: the screen constructor registered per menu type.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    private MenuScreens() {
    }

    /**
     * register: the screen constructor of a menu type. A later registration for the same type
     * replaces the earlier one (a new game in the same process registers again).
     */
    public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(final MenuType<? extends M> type,
            final ScreenConstructor<M, U> constructor) {
        SCREENS.put(type, constructor);
    }

    /** getConstructor: the registered screen constructor of a menu type, or null. */
    @SuppressWarnings("unchecked")
    private static <T extends AbstractContainerMenu> ScreenConstructor<T, ?> getConstructor(final MenuType<T> type) {
        return (ScreenConstructor<T, ?>) SCREENS.get(type);
    }

    /** Forge getScreenFactory: the constructor for the type, empty when none is registered. */
    public static <T extends AbstractContainerMenu> Optional<ScreenConstructor<T, ?>> getScreenFactory(
            final MenuType<T> type, final Minecraft minecraft, final int windowId, final Component title) {
        if (type == null) {
            return Optional.empty();
        }
        return Optional.ofNullable(getConstructor(type));
    }

    /** create(type, minecraft, windowId, title): builds the client menu of the type and opens its screen. */
    public static <T extends AbstractContainerMenu> void m_96201_(final MenuType<T> type, final Minecraft minecraft,
            final int windowId, final Component title) {
        ScreenConstructor<T, ?> constructor = getConstructor(type);
        if (constructor != null) {
            constructor.m_96209_(title, type, minecraft, windowId);
        }
    }

    /**
     * Opens the registered screen for a client-side menu already built (as NetworkHooks does with
     * the extra data): the local player's containerMenu becomes the menu and the screen is set.
     * Returns false when no screen is registered for the menu's type or there is no local player.
     */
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

    /** Whether a screen is registered for the menu type. */
    public static boolean hasScreen(final MenuType<?> type) {
        return SCREENS.containsKey(type);
    }

    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        /** fromPacket: builds the menu of the type for the window, then the screen, and opens it. */
        default void m_96209_(final Component title, final MenuType<T> type, final Minecraft minecraft, final int windowId) {
            T menu = type.m_39985_(windowId, minecraft.f_91074_.m_150109_());
            U screen = this.m_96214_(menu, minecraft.f_91074_.m_150109_(), title);
            minecraft.f_91074_.f_36096_ = menu;
            minecraft.m_91152_(screen);
        }

        /** create */
        U m_96214_(T menu, Inventory inventory, Component title);
    }
}
