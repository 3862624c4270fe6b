/*
 * Tests the magma golem on a stone floor at y 0, built at the origin from a single block. golem
 * lays the floor first so pathing has ground, and furnace places a furnace at y 1 with chosen
 * input and fuel. Covered are spawning, fuelling furnaces that have input, replacing unknown fuel,
 * healing in lava, and the panic after a hit together with its save and load. fires counts
 * matching blocks in a wide area and checks each one sits on a block that passes the state test
 * below it.
 */
package com.quamebex.utilitygolems;

import static org.junit.jupiter.api.Assertions.*;

import com.quamebex.utilitygolems.entity.MagmaGolemEntity;
import com.quamebex.utilitygolems.init.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class MagmaGolemTest
{
    private final TestWorld world = new TestWorld();

    /** A stone floor at y 0 and the golem built on it at 0, 0 (it stands at 0.5, 1, 0.5). */
    private MagmaGolemEntity golem()
    {
        // −24 to 24 inclusive gives a 49 by 49 floor around the build point.
        for (int x = -24; x <= 24; x++)
            for (int z = -24; z <= 24; z++) world.set(x, 0, z, Blocks.STONE);
        return world.buildGolem(MagmaGolemEntity.class, 0, 0, Blocks.f_50450_);
    }

    /** A furnace holding that input and fuel (null for an empty slot). */
    private AbstractFurnaceBlockEntity furnace(int x, int z, ItemStack input, ItemStack fuel)
    {
        world.set(x, 1, z, Blocks.FURNACE);
        AbstractFurnaceBlockEntity furnace = (AbstractFurnaceBlockEntity) world.level.m_7702_(new BlockPos(x, 1, z));
        if (input != null) furnace.m_6836_(0, input);
        if (fuel != null) furnace.m_6836_(1, fuel);
        return furnace;
    }

    private int fires()
    {
        int fires = 0;
        // −40 to 40 on both axes and y 0 to 3 give 81 × 81 × 4 = 26244 positions, reaching past
        // the floor.
        for (int x = -40; x <= 40; x++)
            for (int z = -40; z <= 40; z++)
                for (int y = 0; y <= 3; y++)
                    if (world.level.m_8055_(new BlockPos(x, y, z)).m_60713_(Blocks.f_50083_)) {
                        // Checks the block one level down; a match at y 0 therefore checks y −1,
                        // which is below the floor.
                        assertTrue(world.level.m_8055_(new BlockPos(x, y - 1, z)).m_60804_(world.level, new BlockPos(x, y - 1, z)));
                        fires++;
                    }
        return fires;
    }

    @Test
    void aPumpkinOnAMagmaBlockSpawnsTheGolem()
    {
        MagmaGolemEntity golem = golem();
        assertSame(ModEntities.MAGMA_GOLEM.get(), golem.type);
        assertEquals(new BlockPos(0, 1, 0), golem.m_20183_());
        assertTrue(world.level.m_8055_(new BlockPos(0, 1, 0)).m_60795_());
        assertTrue(world.level.m_8055_(new BlockPos(0, 2, 0)).m_60795_());
    }

    @Test
    void itWalksToFurnacesWithInputAndPutsEightCoalInTheirFuelSlot()
    {
        MagmaGolemEntity golem = golem();
        AbstractFurnaceBlockEntity far = furnace(12, 0, new ItemStack(Blocks.f_49999_, 5), null);
        AbstractFurnaceBlockEntity topped = furnace(12, 10, new ItemStack(Blocks.f_49999_, 5), new ItemStack(Items.f_42413_, 3));
        AbstractFurnaceBlockEntity noInput = furnace(3, 0, null, null);

        int ticks = 0;
        while (far.m_8020_(1).m_41619_() && ticks++ < 200) world.tick(1);
        assertEquals(8, far.m_8020_(1).m_41613_());
        assertSame(Items.f_42413_, far.m_8020_(1).m_41720_());
        // The golem must be within the threshold of 4.0 of the furnace's centre, so it walked
        // there instead of fuelling from afar.
        assertTrue(golem.m_20238_(Vec3.m_82512_(new BlockPos(12, 1, 0))) <= 4.0, "it walked to the furnace");

        world.tick(300);
        // The slot held 3 and now holds 11 = 3 + 8, so eight are added even when some fuel is
        // already there.
        assertEquals(11, topped.m_8020_(1).m_41613_());
        assertSame(Items.f_42413_, topped.m_8020_(1).m_41720_());
        assertTrue(noInput.m_8020_(1).m_41619_(), "a furnace with nothing to smelt is left alone");
        // The far furnace keeps exactly 8 after 300 more ticks, so a slot holding 8 is not topped
        // up again.
        assertEquals(8, far.m_8020_(1).m_41613_(), "8 is enough fuel: no more is added");
    }

    @Test
    void anUnknownFuelIsDroppedForALavaBucketAndTheGolemMovesOn()
    {
        MagmaGolemEntity golem = golem();
        // This furnace has input but 2 of an unrecognised fuel in its fuel slot, 3 blocks from the
        // golem.
        AbstractFurnaceBlockEntity sticks = furnace(3, 0, new ItemStack(Blocks.f_49999_, 5), new ItemStack(Items.f_42398_, 2));
        AbstractFurnaceBlockEntity empty = furnace(12, 10, new ItemStack(Blocks.f_49999_, 5), null);
        world.tick(600);
        assertSame(Items.f_42200_, sticks.m_8020_(1).m_41720_());
        // The 2 removed items must lie in the world as dropped items rather than vanish.
        assertEquals(2, world.dropped(Items.f_42398_));
        assertEquals(8, empty.m_8020_(1).m_41613_());
    }

    @Test
    void inLavaItHealsTwoEveryTwentyTicksAndTakesNoFireDamage()
    {
        MagmaGolemEntity golem = golem();
        world.set(0, 1, 0, Blocks.f_49991_);
        // Home at (0, 1, 0) with radius 1 keeps the golem inside the single lava block.
        golem.m_21446_(new BlockPos(0, 1, 0), 1); // kept home, so it does not stroll out of the lava
        golem.m_21153_(10.0F);
        world.tick(40);
        assertTrue(golem.m_20077_());
        // 10 → 14 after 40 ticks is two heals of 2, one per 20 ticks.
        assertEquals(14.0F, golem.m_21223_());
        assertFalse(golem.m_6060_());

        world.set(0, 1, 0, Blocks.f_50016_);
        world.tick(20);
        // 20 ticks out of lava leave health at 14.
        assertEquals(14.0F, golem.m_21223_(), "out of lava it does not heal");
    }

    @Test
    void hitByAMobItFleesSetsFiresAndFuelsNothingForOneHundredTicks()
    {
        MagmaGolemEntity golem = golem();
        AbstractFurnaceBlockEntity furnace = furnace(1, 1, new ItemStack(Blocks.f_49999_, 5), null);
        Skeleton skeleton = Skeleton.TYPE.m_20615_(world.level);
        skeleton.setPos(-2.5, 1, 0.5);
        world.level.m_7967_(skeleton);
        double before = golem.m_20270_(skeleton);

        // The hit must take effect at once, with the golem recording the skeleton and panicking
        // before any tick.
        assertTrue(skeleton.m_7327_(golem));
        assertSame(skeleton, golem.m_21188_());
        assertTrue(golem.isPanicking());
        world.tick(40);
        // The skeleton starts about 3 blocks west, so the golem gaining more than 6 blocks and
        // reaching x > 4 shows it ran east.
        assertTrue(golem.m_20270_(skeleton) > before + 6, "it ran away from the attacker");
        assertTrue(golem.m_20185_() > 4, "it ran away from the attacker");
        // 40 + 59 = 99 ticks after the hit the panic still holds, and the furnace next to the
        // golem stays unfuelled.
        world.tick(59);
        assertTrue(golem.m_20270_(skeleton) > 20, "at its first flee spot it picks another");
        assertTrue(golem.isPanicking());
        assertTrue(furnace.m_8020_(1).m_41619_(), "no fuelling while panicking");
        assertTrue(fires() > 0);

        world.tick(1);
        // Tick 100 ends the panic.
        assertFalse(golem.isPanicking(), "the panic lasts 100 ticks");
    }

    @Test
    void panicTicksSurviveSaveAndLoad()
    {
        MagmaGolemEntity golem = golem();
        golem.m_6469_(world.level.m_269111_().mobAttack(world.player), 1.0F);
        world.tick(30);
        CompoundTag saved = golem.save();
        // 30 of the 100 panic ticks have passed, leaving 70 in the tag.
        assertEquals(70, saved.m_128451_("PanicTicks"));

        MagmaGolemEntity loaded = ModEntities.MAGMA_GOLEM.get().m_20615_(world.level);
        loaded.load(saved);
        assertTrue(loaded.isPanicking());
        assertEquals(70, loaded.save().m_128451_("PanicTicks"));
        // The original is removed before the loaded copy joins the level, so only one golem is
        // ticking.
        golem.m_146870_();
        world.level.m_7967_(loaded);
        // The loaded golem counts down from 70: still panicking after 69 ticks, done after the
        // 70th.
        world.tick(69);
        assertTrue(loaded.isPanicking());
        world.tick(1);
        assertFalse(loaded.isPanicking());
    }
}
