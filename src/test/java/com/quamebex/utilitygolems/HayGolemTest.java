/*
 * Exercises the hay golem, built at the origin from two identical blocks in a fresh TestWorld.
 * Tests lay out a chest at (-3, 1, 0) and farmland around x 4 to 10, advance ticks, then check
 * block states, chest counts and the golem's held stacks. Covered are planting from the chest,
 * bone-mealing a young crop while leaving a ripe one, gathering loose bones and bone meal,
 * reactions to animals, mobs and held seeds, NBT persistence of home, anchor and held items, and
 * healing by right-click. age reads a crop's growth from its first block-state property.
 */
package com.quamebex.utilitygolems;

import static org.junit.jupiter.api.Assertions.*;

import com.quamebex.utilitygolems.entity.HayGolemEntity;
import com.quamebex.utilitygolems.init.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraftforge.items.IItemHandler;
import org.junit.jupiter.api.Test;

class HayGolemTest
{
    private final TestWorld world = new TestWorld();

    private HayGolemEntity build()
    {
        return world.buildGolem(HayGolemEntity.class, 0, 0, Blocks.f_50335_, Blocks.f_50335_);
    }

    private static int age(TestWorld w, BlockPos pos)
    {
        BlockState state = w.level.m_8055_(pos);
        // Takes the first property the state declares and casts it to IntegerProperty; a block
        // whose first property is not an integer throws ClassCastException here.
        return state.m_61143_((IntegerProperty) state.m_61147_().iterator().next());
    }

    @Test
    void plantsSeedsFromChestOnEachFarmland()
    {
        IItemHandler chest = world.chest(-3, 1, 0);
        // Ten seeds for four farmland blocks: 10 − 4 = 6 must stay in the golem's hand once the
        // chest is emptied.
        chest.insertItem(0, new ItemStack(Items.f_42404_, 10), false);
        BlockPos[] farmland = {new BlockPos(4, 0, 0), new BlockPos(5, 0, 0), new BlockPos(4, 0, 2), new BlockPos(5, 0, 2)};
        // Farmland goes at y 0; the planted crop is checked one block higher through the position
        // above.
        for (BlockPos pos : farmland) world.set(pos.m_123341_(), 0, pos.m_123343_(), Blocks.f_50440_);
        HayGolemEntity golem = build();

        world.tick(600);

        for (BlockPos pos : farmland) assertSame(Blocks.f_50092_, world.level.m_8055_(pos.m_7494_()).m_60734_(), pos.toString());
        assertEquals(0, TestWorld.count(chest, Items.f_42404_));
        assertEquals(6, golem.getHeldSeeds().m_41613_());
        assertSame(Items.f_42404_, golem.getDisplayItem().m_41720_());
        BlockPos chestPos = new BlockPos(-3, 1, 0);
        // The home chest must have received both recorded block actions during the run.
        assertTrue(world.level.blockActions.contains(new Level.BlockAction(chestPos, Blocks.CHEST, 1, 1)));
        assertTrue(world.level.blockActions.contains(new Level.BlockAction(chestPos, Blocks.CHEST, 1, 0)));
        assertEquals(chestPos, golem.getHomeChestPos());
        // The anchor is read straight from the saved tag and must be the first farmland in the
        // array.
        assertEquals(farmland[0], NbtUtils.m_129239_(golem.save().m_128469_("FarmlandAnchorPos")), "the first farmland planted");
    }

    /** A chest of 5 bone meal at (-3, 1, 0), a wheat crop of that age on farmland at (4, 1, 0), and the golem built at the origin. */
    private static IItemHandler bonemealFarm(TestWorld w, int age)
    {
        IItemHandler chest = w.chest(-3, 1, 0);
        chest.insertItem(0, new ItemStack(Items.f_42499_, 5), false);
        w.set(4, 0, 0, Blocks.f_50440_);
        // Sets the crop state directly at the given age with update flag 3, skipping any planting.
        w.level.m_7731_(new BlockPos(4, 1, 0), ((CropBlock) Blocks.f_50092_).withAge(age), 3);
        w.buildGolem(HayGolemEntity.class, 0, 0, Blocks.f_50335_, Blocks.f_50335_);
        return chest;
    }

    @Test
    void bonemealsAYoungCropAndLeavesARipeOne()
    {
        TestWorld ripeWorld = new TestWorld();
        // Age 7 is tested in its own world so the ripe and young runs cannot share a chest or
        // golem.
        IItemHandler ripeChest = bonemealFarm(ripeWorld, 7);
        ripeWorld.tick(150);
        assertEquals(5, ripeChest.getStackInSlot(0).m_41613_(), "a ripe crop sends the golem for no bone meal");
        assertEquals(7, age(ripeWorld, new BlockPos(4, 1, 0)));

        IItemHandler chest = bonemealFarm(world, 0);
        // bonemealFarm returns only the chest, so the golem is found among the level's entities.
        HayGolemEntity golem = (HayGolemEntity) world.level.getEntities().stream().filter(HayGolemEntity.class::isInstance).findFirst().orElseThrow();
        world.tick(300);
        assertEquals(7, age(world, new BlockPos(4, 1, 0)));
        // Spent = 5 − chest − held; with 2 left in the chest and 1 held, 2 were used. A range of 2
        // to 4 is accepted rather than an exact count.
        int spent = 5 - chest.getStackInSlot(0).m_41613_() - golem.getHeldBonemeal().m_41613_();
        assertTrue(spent >= 2 && spent <= 4, "bone meal spent: " + spent);
        assertSame(Items.f_42499_, golem.getDisplayItem().m_41720_());
    }

    @Test
    void bonesAndBoneMealLyingAroundEndUpInAChest()
    {
        IItemHandler chest = world.chest(-3, 1, 0);
        HayGolemEntity golem = build();
        // Both drops lie more than 10 blocks from the golem in different directions, so it must
        // travel to each.
        ItemEntity bones = new ItemEntity(world.level, 10.5, 1, -6.5, new ItemStack(Items.f_42500_, 3));
        ItemEntity meal = new ItemEntity(world.level, -6.5, 1, -8.5, new ItemStack(Items.f_42499_, 2));
        world.level.m_7967_(bones);
        world.level.m_7967_(meal);

        world.tick(400);

        assertTrue(bones.isRemoved() && meal.isRemoved());
        assertEquals(3, TestWorld.count(chest, Items.f_42500_));
        assertEquals(2, TestWorld.count(chest, Items.f_42499_));
        // Slot 0 of the golem being empty shows it delivered everything and kept nothing back.
        assertTrue(golem.getInternalInventory().getStackInSlot(0).m_41619_());
    }

    @Test
    void bonesAChestCannotTakeStayInTheGolem()
    {
        IItemHandler chest = world.chest(-3, 1, 0);
        // Every slot is full except one spare unit in slot 0, which holds another item, so no bone
        // can fit anywhere.
        for (int i = 0; i < 27; i++) chest.insertItem(i, new ItemStack(Items.f_42398_, i == 0 ? 63 : 64), false);
        HayGolemEntity golem = build();
        world.level.m_7967_(new ItemEntity(world.level, 4.5, 1, 0.5, new ItemStack(Items.f_42500_, 5)));

        world.tick(200);

        assertEquals(0, TestWorld.count(chest, Items.f_42500_));
        assertEquals(5, TestWorld.count(golem.getInternalInventory(), Items.f_42500_));
    }

    @Test
    void avoidsCowsAndSheepTargetsSkeletonsAndIsTemptedBySeeds()
    {
        for (net.minecraft.world.entity.EntityType<? extends LivingEntity> animal : java.util.List.of(Cow.TYPE, Sheep.TYPE))
        {
            // Each animal gets a fresh world so one run cannot disturb the other.
            TestWorld w = new TestWorld();
            HayGolemEntity golem = w.buildGolem(HayGolemEntity.class, 0, 0, Blocks.f_50335_, Blocks.f_50335_);
            LivingEntity near = animal.m_20615_(w.level);
            near.setPos(3.5, 1, 0.5);
            w.level.m_7967_(near);
            w.tick(40);
            assertTrue(golem.m_20280_(near) > 49, animal.id + " at " + golem.m_20270_(near));
        }

        HayGolemEntity golem = build();
        Skeleton skeleton = Skeleton.TYPE.m_20615_(world.level);
        // The skeleton starts 6 blocks east of the golem and has 60 ticks to become its target.
        skeleton.setPos(6.5, 1, 0.5);
        world.level.m_7967_(skeleton);
        world.tick(60);
        assertSame(skeleton, golem.m_5448_());

        for (Item seed : java.util.List.of(Items.f_42404_, Items.f_42733_, Items.f_42619_, Items.f_42620_, Items.f_42578_, Items.f_42577_))
        {
            TestWorld w = new TestWorld();
            // A fresh world per seed item, so each of the six is tested on its own with the player
            // holding just that item.
            HayGolemEntity tempted = w.buildGolem(HayGolemEntity.class, 0, 0, Blocks.f_50335_, Blocks.f_50335_);
            w.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(seed));
            w.tick(60);
            assertTrue(tempted.m_20280_(w.player) < 9, seed + " at " + tempted.m_20270_(w.player));
        }
    }

    @Test
    void homeAnchorHeldItemsAndInventorySurviveSaveAndLoad()
    {
        world.chest(-3, 1, 0);
        world.set(10, 0, 0, Blocks.f_50440_);
        HayGolemEntity golem = build();
        // Home chest and anchor are set directly rather than found by the golem, with the anchor
        // on the farmland at (10, 0, 0).
        golem.trySetHomeChest(new BlockPos(-3, 1, 0));
        golem.trySetFarmlandAnchor(new BlockPos(10, 0, 0));
        golem.setHeldSeeds(new ItemStack(Items.f_42733_, 7));
        golem.setHeldBonemeal(new ItemStack(Items.f_42499_, 3));
        golem.getInternalInventory().insertItem(0, new ItemStack(Items.f_42500_, 5), false);
        CompoundTag tag = golem.save();
        // The original is removed so only the loaded copy is in the level afterwards.
        golem.m_146870_();

        HayGolemEntity loaded = ModEntities.HAY_GOLEM.get().m_20615_(world.level);
        // The tag is loaded before the entity is added to the level.
        loaded.load(tag);
        world.level.m_7967_(loaded);
        assertEquals(new BlockPos(-3, 1, 0), loaded.getHomeChestPos());
        assertEquals(7, loaded.getHeldSeeds().m_41613_());
        assertSame(Items.f_42733_, loaded.getHeldSeeds().m_41720_());
        assertEquals(3, loaded.getHeldBonemeal().m_41613_());
        assertEquals(5, loaded.getInternalInventory().getStackInSlot(0).m_41613_());
        BlockPos beyondAnchor = new BlockPos(-20, 0, 0);
        assertTrue(loaded.isWithinHomeRestriction(new BlockPos(28, 0, 0)));
        // With the anchor at x 10, (28, 0, 0) is 18 away and inside a 20-block radius, while (-20,
        // 0, 0) is 30 away and outside it.
        assertFalse(loaded.isWithinHomeRestriction(beyondAnchor), "20 blocks around the anchor");

        world.set(10, 0, 0, Blocks.DIRT);
        world.tick(21);
        // Once the anchor is no longer farmland, after 21 ticks the limit falls back to 48 blocks
        // around the chest at (-3, 1, 0): (-20, 0, 0) is 17 away and inside, (46, 0, 0) is 49 away
        // and outside.
        assertTrue(loaded.isWithinHomeRestriction(beyondAnchor), "48 blocks around the home chest");
        assertFalse(loaded.isWithinHomeRestriction(new BlockPos(46, 0, 0)));
    }

    @Test
    void healsWithBoneMealWhenHurt()
    {
        HayGolemEntity golem = build();
        world.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42499_, 3));
        world.player.interactOn(golem, InteractionHand.MAIN_HAND);
        // At full health the click must leave all 3 bone meal in the hand.
        assertEquals(3, world.player.m_21205_().m_41613_(), "no bone meal spent at full health");

        golem.m_6469_(world.level.m_269111_().m_269264_(), 10.0F);
        float hurt = golem.m_21223_();
        world.player.interactOn(golem, InteractionHand.MAIN_HAND);
        // After 10 damage one click restores exactly 4 health and spends exactly one bone meal, 3
        // → 2.
        assertEquals(hurt + 4.0F, golem.m_21223_());
        assertEquals(2, world.player.m_21205_().m_41613_());
    }
}
