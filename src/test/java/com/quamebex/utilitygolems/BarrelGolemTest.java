/*
 * Drives the barrel golem through a TestWorld the way a player would: building it from a pumpkin
 * on a barrel, opening its 27-slot menu and client screen, shift-click transfers, the menu's
 * distance and life check, and sneak-click follow toggling with walking and teleporting. It also
 * covers item pickup, stick healing and a save and load round trip. Every interaction goes through
 * world.player.interactOn, and the sneaking flag set just before the click decides whether that
 * click opens the menu or toggles following. Slot 26 is the last golem slot, and fillGolemBut uses
 * it to leave exactly a chosen amount of spare room.
 */
package com.quamebex.utilitygolems;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.quamebex.utilitygolems.client.screen.BarrelGolemScreen;
import com.quamebex.utilitygolems.container.BarrelGolemMenu;
import com.quamebex.utilitygolems.entity.BarrelGolemEntity;
import com.quamebex.utilitygolems.init.ModEntities;

import net.minecraft.client.StandInClient;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;
import org.junit.jupiter.api.Test;

class BarrelGolemTest
{
    /**
     * JUnit makes a new instance for each test method, so each test gets its own world and a golem
     * freshly built at column 0, 0.
     */
    private final TestWorld world = new TestWorld();
    private final BarrelGolemEntity golem = world.buildGolem(BarrelGolemEntity.class, 0, 0, Blocks.f_50618_);

    private BarrelGolemMenu open()
    {
        // Cleared first because an earlier sneakClick leaves it true, and a sneaking click toggles
        // following instead of opening the menu.
        world.player.sneaking = false;
        world.player.interactOn(golem, InteractionHand.MAIN_HAND);
        // If the click opened no menu, the cast yields null and the test fails on its first use.
        return (BarrelGolemMenu) world.player.containerMenu;
    }

    private void sneakClick()
    {
        world.player.sneaking = true;
        world.player.interactOn(golem, InteractionHand.MAIN_HAND);
    }

    /** Fills every golem slot with a full stack of stone, then puts count coal in the last one. */
    private void fillGolemBut(int coal)
    {
        ItemStackHandler inv = golem.getGolemInventory();
        for (int i = 0; i < inv.getSlots(); i++) inv.setStackInSlot(i, new ItemStack(Items.f_42594_, 64));
        // Overwrites the stone the loop put in slot 26, so the only free room left is 64 minus
        // coal in that slot; fillGolemBut(60) leaves room for 4.
        inv.setStackInSlot(26, new ItemStack(Items.f_42413_, coal));
    }

    private int count(Item item)
    {
        return TestWorld.count(golem.getGolemInventory(), item);
    }

    private double distance()
    {
        // Gives the distance in blocks that the follow test compares against its 1, 2, 4 and 25
        // block bounds.
        return Math.sqrt(golem.m_20280_(world.player));
    }

    @Test
    void aPumpkinOnABarrelSpawnsABarrelGolemAndTakesBothBlocks()
    {
        // The build must empty both pattern positions, at y 1 and 2, and the golem appears at 0.5
        // and 1.0.
        assertSame(ModEntities.BARREL_GOLEM.get(), golem.type);
        assertEquals(0.5, golem.m_20185_());
        assertEquals(1.0, golem.m_20186_());
        assertTrue(world.level.m_8055_(new BlockPos(0, 1, 0)).m_60795_());
        assertTrue(world.level.m_8055_(new BlockPos(0, 2, 0)).m_60795_());
    }

    @Test
    void rightClickOpensTheMenuWithGolemThenPlayerSlotsAndDrawsTheScreen()
    {
        // Three items in slot 4 give the screen exactly one item to draw, at slot index 4.
        golem.getGolemInventory().setStackInSlot(4, new ItemStack(Items.f_42500_, 3));
        BarrelGolemMenu menu = open();
        assertSame(golem, menu.getGolem());
        // 63 slots: 27 golem slots, 27 main inventory slots and 9 hotbar slots.
        assertEquals(63, menu.f_38839_.size());
        for (int i = 0; i < 27; i++)
        {
            SlotItemHandler slot = assertInstanceOf(SlotItemHandler.class, menu.f_38839_.get(i));
            assertSame(golem.getGolemInventory(), slot.getItemHandler());
            assertEquals(i, slot.index);
        }
        // main inventory 9..35 then the hotbar 0..8
        for (int i = 27; i < 63; i++)
        {
            Slot slot = menu.f_38839_.get(i);
            assertInstanceOf(Inventory.class, slot.container);
            // Worked through: menu index 27 maps to player slot 9, 53 to 35, 54 to hotbar slot 0,
            // and 62 to 8.
            assertEquals(i < 54 ? i - 18 : i - 54, slot.index);
        }

        BarrelGolemScreen screen = assertInstanceOf(BarrelGolemScreen.class, StandInClient.screen);
        assertEquals("entity.utilitygolems.barrel_golem", screen.getTitle().getString());
        BarrelGolemMenu clientMenu = screen.getMenu();
        // The client screen builds its own menu, which must still resolve the same golem.
        assertNotSame(menu, clientMenu);
        assertSame(golem, clientMenu.getGolem());
        // The panel origin is ((427 - 176) / 2, (240 - 168) / 2) = (125, 36) with integer
        // division; the player rows start 71 lower, at 107, and are drawn from texture row 126.
        GuiGraphics frame = screen.lastFrame;
        // a 176 x 168 panel centred on the 427 x 240 client: the chest rows, then the player rows below them
        assertEquals(List.of(new GuiGraphics.Blit(new net.minecraft.resources.ResourceLocation("textures/gui/container/generic_54.png"), 125, 36, 0, 0, 176, 71),
                new GuiGraphics.Blit(new net.minecraft.resources.ResourceLocation("textures/gui/container/generic_54.png"), 125, 107, 0, 126, 176, 96)), frame.blits);
        assertEquals(List.of(new GuiGraphics.Item(4, clientMenu.f_38839_.get(4).m_7993_())), frame.items);
        assertEquals(Items.f_42500_, frame.items.get(0).stack().m_41720_());
    }

    @Test
    void shiftClickMovesStacksBetweenGolemAndPlayerAndAPartStaysWhenRoomRunsOut()
    {
        ItemStackHandler inv = golem.getGolemInventory();
        inv.setStackInSlot(0, new ItemStack(Items.f_42500_, 10));
        BarrelGolemMenu menu = open();

        // golem slot 0 -> the player's slots, searched from the last hotbar slot back
        assertEquals(10, menu.m_7648_(world.player, 0).m_41613_());
        // All 10 fit in the empty hotbar slot 8, so golem slot 0 is left empty rather than partly
        // filled.
        assertTrue(inv.getStackInSlot(0).m_41619_());
        assertEquals(new ItemStack(Items.f_42500_, 10).m_41720_(), world.player.m_150109_().getItem(8).m_41720_());
        assertEquals(10, world.player.m_150109_().getItem(8).m_41613_());

        // hotbar slot 8 (menu index 62) -> the first golem slot
        menu.m_7648_(world.player, 62);
        assertTrue(world.player.m_150109_().getItem(8).m_41619_());
        assertEquals(10, inv.getStackInSlot(0).m_41613_());

        // only 4 coal fit in the full golem: 4 move, 6 stay with the player
        fillGolemBut(60);
        // Player slot 9 is the first main-inventory slot, which the menu shows at index 27 (9 +
        // 18).
        world.player.m_150109_().setItem(9, new ItemStack(Items.f_42413_, 10));
        menu.m_7648_(world.player, 27);
        // 60 + 4 = 64 fills slot 26, and 10 - 4 = 6 stay behind in the same player slot.
        assertEquals(64, inv.getStackInSlot(26).m_41613_());
        assertEquals(6, world.player.m_150109_().getItem(9).m_41613_());
        // nothing fits now: nothing moves
        assertTrue(menu.m_7648_(world.player, 27).m_41619_());
        assertEquals(6, world.player.m_150109_().getItem(9).m_41613_());
    }

    @Test
    void theMenuStaysValidWithinEightBlocksOfALivingGolem()
    {
        BarrelGolemMenu menu = open();
        // Exactly 8 blocks away still counts as valid and 8.1 does not, so the bound is inclusive.
        world.player.setPos(golem.m_20185_() + 8, golem.m_20186_(), golem.m_20189_());
        assertTrue(menu.m_6875_(world.player));
        world.player.setPos(golem.m_20185_() + 8.1, golem.m_20186_(), golem.m_20189_());
        assertFalse(menu.m_6875_(world.player));
        world.player.setPos(golem.m_20185_() + 1, golem.m_20186_(), golem.m_20189_());
        // 1000 damage kills the golem, so the menu stops being valid even with the player only 1
        // block away.
        golem.m_6469_(world.level.m_269111_().m_269264_(), 1000);
        assertFalse(menu.m_6875_(world.player));
    }

    @Test
    void sneakClickTogglesFollowingTheOwner()
    {
        sneakClick();
        assertTrue(golem.isFollowing());
        // The first sneak click records the clicking player as owner as well as turning following
        // on.
        assertEquals(world.player.m_20148_(), golem.getOwnerUUID());
        assertEquals("Barrel Golem will now follow you!", world.player.messages.get(0).getString());
        // A sneaking click opens no menu.
        assertNull(world.player.containerMenu);

        // 9 blocks away: it stays
        world.player.setPos(9.5, 1, 0.5);
        world.tick(40);
        // Forty ticks with the player 9 blocks away leave the golem exactly where it was built.
        assertEquals(0.5, golem.m_20185_(), 1e-9);

        // 11 blocks away: it walks up to within 2 blocks and stops there
        world.player.setPos(11.5, 1, 0.5);
        world.tick(100);
        // It ends between 1 and 2 blocks away, so it stops near the owner rather than on top of
        // the owner.
        assertTrue(distance() <= 2.0 && distance() > 1.0, "distance " + distance());
        double x = golem.m_20185_();
        world.tick(40);
        // Once inside 2 blocks, it stays put for another 40 ticks.
        assertEquals(x, golem.m_20185_(), 1e-9);

        // 13 blocks away: it teleports near the owner at once
        world.player.setPos(golem.m_20185_() + 13, 1, 0.5);
        world.tick(2);
        // Two ticks are too few to walk 13 blocks, so ending up under 4 blocks away shows a
        // teleport.
        assertTrue(distance() < 4.0, "distance " + distance());

        sneakClick();
        assertFalse(golem.isFollowing());
        // Turning following off keeps the owner.
        assertEquals(world.player.m_20148_(), golem.getOwnerUUID());
        assertEquals("Barrel Golem will stay here.", world.player.messages.get(1).getString());
        world.player.setPos(golem.m_20185_() + 40, 1, 0.5);
        world.tick(100);
        // With following off, a 40-block gap is still more than 25 after 100 ticks, so the golem
        // neither walks nor teleports.
        assertTrue(distance() > 25.0, "distance " + distance());
    }

    @Test
    void itPicksUpNearbyItemsAndLeavesWhatDoesNotFit()
    {
        // The bones lie 6 blocks east and the string 6 blocks north of the golem at 0.5, 0.5, on
        // different axes.
        ItemEntity bones = new ItemEntity(world.level, 6.5, 1, 0.5, new ItemStack(Items.f_42500_, 5));
        ItemEntity string = new ItemEntity(world.level, 0.5, 1, -5.5, new ItemStack(Items.f_42401_, 7));
        world.level.m_7967_(bones);
        world.level.m_7967_(string);
        // Both item entities are gone and their full counts are in the golem, so each was taken
        // whole.
        world.tick(200);
        assertFalse(bones.m_6084_());
        assertFalse(string.m_6084_());
        assertEquals(5, count(Items.f_42500_));
        assertEquals(7, count(Items.f_42401_));

        // room for only 4 of 10 coal: 4 go in, the rest stays on the ground
        fillGolemBut(60);
        // The coal is dropped 4 blocks from wherever the golem now stands, since the first pickups
        // moved it.
        ItemEntity coal = new ItemEntity(world.level, golem.m_20185_() + 4, golem.m_20186_(), golem.m_20189_(), new ItemStack(Items.f_42413_, 10));
        world.level.m_7967_(coal);
        world.tick(100);
        assertEquals(64, count(Items.f_42413_));
        assertTrue(coal.m_6084_());
        // The 6 that do not fit stay in the same item entity, which remains alive.
        assertEquals(6, coal.m_32055_().m_41613_());
    }

    @Test
    void aStickHealsTheHurtGolemAndItsStateSurvivesSaveAndLoad()
    {
        // Ten damage from full health leaves 20.
        golem.m_6469_(world.level.m_269111_().m_269264_(), 10);
        assertEquals(20.0F, golem.m_21223_());
        world.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42398_, 3));
        world.player.interactOn(golem, InteractionHand.MAIN_HAND);
        // One stick heals 5, from 20 to 25, and takes one stick from the held stack of 3.
        assertEquals(25.0F, golem.m_21223_());
        assertEquals(2, world.player.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        // A heal uses up the click, so no menu opens.
        assertNull(world.player.containerMenu);

        // Empties the hand before the sneak click that turns following on.
        world.player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        sneakClick();
        golem.getGolemInventory().setStackInSlot(3, new ItemStack(Items.f_42500_, 12));
        // A fresh golem loaded from the saved tag must bring back the follow flag, the owner, the
        // health and the inventory contents.
        BarrelGolemEntity loaded = ModEntities.BARREL_GOLEM.get().m_20615_(world.level);
        loaded.load(golem.save());
        assertTrue(loaded.isFollowing());
        assertEquals(world.player.m_20148_(), loaded.getOwnerUUID());
        assertEquals(25.0F, loaded.m_21223_());
        ItemStack stored = loaded.getGolemInventory().getStackInSlot(3);
        assertEquals(Items.f_42500_, stored.m_41720_());
        assertEquals(12, stored.m_41613_());
    }
}
