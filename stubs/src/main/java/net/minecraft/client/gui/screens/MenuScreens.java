// Plain stand-in of the host's MenuScreens: one screen factory per menu type; opens the screen for a menu.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.StandInClient;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> FACTORIES = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void m_96206_(
            MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        if (FACTORIES.putIfAbsent(type, factory) != null) {
            throw new IllegalStateException("Duplicate screen registration for " + type);
        }
    }

    // Builds the registered screen, lays it out, renders it once and keeps it as StandInClient.screen.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Screen open(MenuType<?> type, AbstractContainerMenu menu, Inventory inventory, Component title) {
        ScreenConstructor factory = FACTORIES.get(type);
        // The game only logs a warning and opens nothing when a menu type has no registered
        // screen; this stub throws instead.
        if (factory == null) {
            throw new IllegalStateException("No screen registered for menu type " + type);
        }
        Screen screen = factory.create(menu, inventory, title);
        screen.init(StandInClient.WIDTH, StandInClient.HEIGHT);
        screen.render(0, 0);
        StandInClient.screen = screen;
        return screen;
    }

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory inventory, Component title);
    }
}
