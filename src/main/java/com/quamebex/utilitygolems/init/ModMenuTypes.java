/*
 * Registers the one barrel golem menu type under the mod's namespace through Forge's menu factory.
 * BarrelGolemMenu::new must fit that factory's window id, player inventory and data buffer
 * parameters.
 */
package com.quamebex.utilitygolems.init;

import com.quamebex.utilitygolems.container.BarrelGolemMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "utilitygolems");

    public static final RegistryObject<MenuType<BarrelGolemMenu>> BARREL_GOLEM_MENU =
            MENUS.register("barrel_golem_menu", () -> IForgeMenuType.create(BarrelGolemMenu::new));
}
