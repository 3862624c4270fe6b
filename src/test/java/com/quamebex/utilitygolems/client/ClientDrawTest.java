/*
 * Checks what the client draw of each golem produces: whether it draws at all, which texture,
 * which held-item placement and which animation the entity's state selects. Golems are built
 * through TestWorld columns spaced four or more blocks apart along x so their structures do not
 * touch. Mud and blue ice golems get side arms placed first by buildWithArms. StandInClient.draw
 * returns a Drawn whose texture path, per-bone item draws and "controller" animation list the
 * tests compare. Where a state needs game time, such as a display item picked up by working,
 * tickUntil steps the level up to 600 ticks and fails if the state never arrives.
 */
package com.quamebex.utilitygolems.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.function.BooleanSupplier;

import com.quamebex.utilitygolems.TestWorld;
import com.quamebex.utilitygolems.entity.*;
import com.quamebex.utilitygolems.init.ModEntities;

import net.minecraft.client.StandInClient;
import net.minecraft.client.StandInClient.Drawn;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import org.junit.jupiter.api.Test;

class ClientDrawTest
{
    final TestWorld world = new TestWorld();

    /** The player builds a column at x, z with mud-style arms of the arm block either side of the upper block. */
    <T extends Entity> T buildWithArms(Class<T> type, int x, int z, Block block)
    {
        // The arm blocks are placed at y 2 before the column is built, so they are already beside
        // the upper block when the pumpkin goes on top.
        world.player.placeBlock(new BlockPos(x - 1, 2, z), block);
        world.player.placeBlock(new BlockPos(x + 1, 2, z), block);
        return world.buildGolem(type, x, z, block, block);
    }

    void tickUntil(BooleanSupplier done)
    {
        // The condition is checked before each tick and once more after the loop, so an
        // already-met condition costs no ticks.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++)
        {
            world.level.tick();
        }
        assertTrue(done.getAsBoolean(), "not reached in 600 ticks");
    }

    static String texture(Entity golem)
    {
        // Only the part of the texture path after "textures/entity/" is kept, so the tests compare
        // bare file names.
        return StandInClient.draw(golem).texture().getPath().replace("textures/entity/", "");
    }

    static List<String> animation(Entity golem)
    {
        return StandInClient.draw(golem).animations().get("controller");
    }

    /** Drawing fails on a missing renderer or a model, texture or animation file that is not there. */
    @Test
    void everyGolemDrawsWithItsModelTextureAndAnimation()
    {
        // The charcoal golem is spawned directly from its type and added to the level, unlike the
        // others, which are built from blocks.
        CharcoalGolemEntity charcoal = ModEntities.CHARCOAL_GOLEM.get().m_20615_(world.level);
        world.level.m_7967_(charcoal);
        List<Entity> golems = List.of(
                world.buildGolem(HayGolemEntity.class, 0, 0, Blocks.f_50335_, Blocks.f_50335_),
                buildWithArms(MudGolemEntity.class, 4, 0, Blocks.f_220864_),
                world.buildGolem(TimberGolemEntity.class, 8, 0, Blocks.f_49999_, Blocks.f_49999_),
                world.buildGolem(MagmaGolemEntity.class, 12, 0, Blocks.f_50450_),
                world.buildGolem(CobblestoneGolemEntity.class, 16, 0, Blocks.f_50652_, Blocks.f_50652_),
                world.buildGolem(BarrelGolemEntity.class, 20, 0, Blocks.f_50618_),
                world.buildGolem(WoolGolemEntity.class, 24, 0, Blocks.WOOL.get(DyeColor.WHITE)),
                world.buildGolem(BoneGolemEntity.class, 28, 0, Blocks.f_50453_, Blocks.f_50453_),
                buildWithArms(BlueIceGolemEntity.class, 32, 0, Blocks.f_50568_),
                world.buildGolem(RideableGolemEntity.class, 36, 0, Blocks.f_152504_, Blocks.f_152504_),
                world.buildGolem(BeehiveGolemEntity.class, 40, 0, Blocks.f_50353_, Blocks.f_50718_),
                charcoal);
        for (Entity golem : golems)
        {
            // Each draw is labelled with the entity's class name, so a failure names the golem
            // that did not draw.
            assertDoesNotThrow(() -> StandInClient.draw(golem), golem.getClass().getSimpleName());
        }
    }

    @Test
    void stateVariantsPickTheirTextures()
    {
        assertEquals("timber_golem_spruce.png", texture(world.buildGolem(TimberGolemEntity.class, 0, 0, Blocks.f_50000_, Blocks.f_50000_)));
        assertEquals("wool_golem_red.png", texture(world.buildGolem(WoolGolemEntity.class, 4, 0, Blocks.WOOL.get(DyeColor.RED))));

        BeehiveGolemEntity hive = world.buildGolem(BeehiveGolemEntity.class, 8, 0, Blocks.f_50353_, Blocks.f_50718_);
        hive.setHoneyLevel(2);
        // The honey texture switches between honey level 2 (plain) and level 3 (honey).
        assertEquals("beehive_golem.png", texture(hive));
        hive.setHoneyLevel(3);
        assertEquals("beehive_golem_honey.png", texture(hive));

        RideableGolemEntity mount = world.buildGolem(RideableGolemEntity.class, 12, 0, Blocks.f_152504_, Blocks.f_152504_);
        world.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42450_));
        // After the player clicks the mount with an Items.f_42450_ stack, the saddled texture is
        // drawn.
        world.player.interactOn(mount, InteractionHand.MAIN_HAND);
        assertEquals("rideable_golem_saddled.png", texture(mount));
    }

    @Test
    void heldItemsShowOnTheBonesTheLayersName()
    {
        HayGolemEntity hay = world.buildGolem(HayGolemEntity.class, 0, 0, Blocks.f_50335_, Blocks.f_50335_);
        // With nothing held, the hay golem draws no items on any bone.
        assertTrue(StandInClient.draw(hay).items().isEmpty());
        // Ten Items.f_42404_ go into a chest at (3, 0, 0), and a Blocks.f_50440_ block is set at
        // (-1, 0, 4). The test then ticks until the golem has a display item.
        world.chest(3, 0, 0).insertItem(0, new ItemStack(Items.f_42404_, 10), false);
        world.set(-1, 0, 4, Blocks.f_50440_);
        tickUntil(() -> !hay.getDisplayItem().m_41619_());
        Drawn drawn = StandInClient.draw(hay);
        // The held stack is drawn only on the "head" bone, in the GROUND context, with pose
        // entries m31 0.55 and m11 0.5.
        assertEquals(List.of("head"), List.copyOf(drawn.items().keySet()));
        assertTrue(drawn.stackOn("head").m_150930_(Items.f_42404_));
        StandInClient.ItemDraw seeds = drawn.items().get("head").get(0);
        assertEquals(ItemDisplayContext.GROUND, seeds.context());
        assertEquals(0.55F, seeds.pose().m31(), 1e-6F);
        assertEquals(0.5F, seeds.pose().m11(), 1e-6F);

        MudGolemEntity mud = buildWithArms(MudGolemEntity.class, 10, 0, Blocks.f_220864_);
        world.set(12, 0, 3, Blocks.f_50440_);
        // A crop of Blocks.f_50092_ at age 7 stands on Blocks.f_50440_ near the mud golem. Its
        // item must appear on "arm1" alone, with pose entries m31 -1.75 and m00 0.8.
        world.level.m_7731_(new BlockPos(12, 1, 3), ((CropBlock) Blocks.f_50092_).withAge(7), 3);
        tickUntil(() -> !mud.getDisplayItem().m_41619_());
        drawn = StandInClient.draw(mud);
        assertEquals(List.of("arm1"), List.copyOf(drawn.items().keySet()));
        assertTrue(drawn.stackOn("arm1").m_150930_(Blocks.f_50092_.m_5456_()));
        assertEquals(-1.75F, drawn.items().get("arm1").get(0).pose().m31(), 1e-6F);
        assertEquals(0.8F, drawn.items().get("arm1").get(0).pose().m00(), 1e-6F);

        TimberGolemEntity timber = world.buildGolem(TimberGolemEntity.class, 20, 0, Blocks.f_50000_, Blocks.f_50000_);
        // The timber golem shows nothing on "arm1" until a three-log spruce column with leaves on
        // top is built at x=24 and the golem picks up a log.
        assertNull(StandInClient.draw(timber).stackOn("arm1"));
        for (int y = 1; y <= 3; y++)
        {
            world.set(24, y, 0, Blocks.f_50000_);
        }
        world.set(24, 4, 0, Blocks.LEAVES.get("spruce"));
        tickUntil(() -> !timber.getDisplayItem().m_41619_());
        assertTrue(StandInClient.draw(timber).stackOn("arm1").m_150930_(Blocks.f_50000_.m_5456_()));
    }

    @Test
    void theAnimationFollowsTheGolemsState()
    {
        MagmaGolemEntity magma = world.buildGolem(MagmaGolemEntity.class, 0, 0, Blocks.f_50450_);
        // An untouched magma golem plays only its idle animation.
        assertEquals(List.of("animation.magma_golem.idle"), animation(magma));

        BarrelGolemEntity barrel = world.buildGolem(BarrelGolemEntity.class, 4, 0, Blocks.f_50618_);
        // The barrel golem's navigation is given a target, and one tick of movement is enough for
        // movedLastTick and the walk animation.
        barrel.m_21573_().m_26519_(4.5, 1, -6, 1.0);
        world.tick(1);
        assertTrue(barrel.movedLastTick());
        assertEquals(List.of("animation.barrel_golem.walk"), animation(barrel));

        MudGolemEntity mud = buildWithArms(MudGolemEntity.class, 10, 0, Blocks.f_220864_);
        // An idle mud golem plays no animation. Once working is set it plays "misc.interact", and
        // a successful m_7327_ against the nearby cow switches it to "attack.slam" even though
        // working is still set.
        assertEquals(List.of(), animation(mud));
        mud.setWorking(true);
        assertEquals(List.of("misc.interact"), animation(mud));
        Cow cow = Cow.TYPE.m_20615_(world.level);
        cow.m_7678_(10.5, 1, 1.5, 0, 0);
        world.level.m_7967_(cow);
        assertTrue(mud.m_7327_(cow));
        assertEquals(List.of("attack.slam"), animation(mud));
    }
}
