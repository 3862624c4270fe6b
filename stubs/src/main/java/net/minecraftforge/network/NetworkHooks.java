// Plain stand-in of the host's NetworkHooks: opens a menu on the server and, on a client host, its screen from the extra data.
package net.minecraftforge.network;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.StandInLoader;
import net.minecraftforge.registries.ForgeRegistries;

public class NetworkHooks
{
    private static int nextWindowId = 0;

    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter)
    {
        nextWindowId = nextWindowId % 100 + 1;
        int windowId = nextWindowId;
        Inventory inventory = player.m_150109_();
        AbstractContainerMenu serverMenu = provider.m_7208_(windowId, inventory, player);
        if (serverMenu == null) return;
        player.containerMenu = serverMenu;

        // The client half: only when the mod was loaded on a client host.
        StandInLoader loader = StandInLoader.get();
        if (loader == null || loader.getDist() != Dist.CLIENT) return;
        MenuType<?> type = menuTypeOf(serverMenu, windowId, inventory, extraDataWriter);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        extraDataWriter.accept(buf);
        AbstractContainerMenu clientMenu = type.create(windowId, inventory, buf);
        MenuScreens.open(type, clientMenu, inventory, provider.m_5446_());
    }

    /** The MenuType the server menu was made with: its MenuType field, else the registered type that rebuilds the same menu class. */
    private static MenuType<?> menuTypeOf(AbstractContainerMenu menu, int windowId, Inventory inventory, Consumer<FriendlyByteBuf> writer)
    {
        MenuType<?> found = menuTypeField(menu);
        if (found != null) return found;
        for (MenuType<?> type : ForgeRegistries.MENU_TYPES.getValues())
        {
            FriendlyByteBuf buf = new FriendlyByteBuf();
            writer.accept(buf);
            try
            {
                if (type.create(windowId, inventory, buf).getClass() == menu.getClass()) return type;
            }
            catch (RuntimeException ignored)
            {
                // a type that cannot read this data is not the one
            }
        }
        throw new IllegalStateException("No menu type makes " + menu.getClass().getName());
    }

    @Nullable
    private static MenuType<?> menuTypeField(AbstractContainerMenu menu)
    {
        for (Class<?> c = menu.getClass(); c != null; c = c.getSuperclass())
        {
            for (Field field : c.getDeclaredFields())
            {
                if (field.getType() != MenuType.class || Modifier.isStatic(field.getModifiers())) continue;
                try
                {
                    field.setAccessible(true);
                    Object value = field.get(menu);
                    if (value != null) return (MenuType<?>) value;
                }
                catch (ReflectiveOperationException | RuntimeException ignored)
                {
                    // unreadable: try the next field
                }
            }
        }
        return null;
    }
}
