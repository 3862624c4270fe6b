/*
 * Checks the timber golem in a TestWorld: how it spawns from two logs under a pumpkin, felling
 * trees into its inventory and then a chest, fleeing fire, turning into a charcoal golem after
 * sixty ticks of burning, persisting its wood type, and striking twice per melee hit. Most tests
 * build the golem with oakGolem at the origin. They then step the level tick by tick, watching
 * block states, inventories and running goals until an outcome is reached or a tick bound runs
 * out. The flint test also reads the advancement and language JSON files from the classpath.
 */
package com.quamebex.utilitygolems;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quamebex.utilitygolems.entity.CharcoalGolemEntity;
import com.quamebex.utilitygolems.entity.TimberGolemEntity;
import com.quamebex.utilitygolems.init.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.items.IItemHandler;
import org.junit.jupiter.api.Test;

class TimberGolemTest
{
    private final TestWorld world = new TestWorld();

    private TimberGolemEntity oakGolem()
    {
        // The golem stands on the column at x=0, z=0, so the other structures in these tests are
        // placed relative to that spot.
        return world.buildGolem(TimberGolemEntity.class, 0, 0, Blocks.f_49999_, Blocks.f_49999_);
    }

    @Test
    void twoLogsUnderAPumpkinMakeAGolemOfTheLowerLogsWoodButNetherStemsDoNot()
    {
        // The wood type follows the column's blocks: "oak" for Blocks.f_49999_ and "spruce" for
        // Blocks.f_50000_. A CRIMSON_STEM column spawns nothing, and both its blocks and the
        // pumpkin stay in place.
        assertEquals("oak", oakGolem().getWoodType());
        assertEquals("spruce", world.buildGolem(TimberGolemEntity.class, 4, 0, Blocks.f_50000_, Blocks.f_50000_).getWoodType());
        assertTrue(world.build(8, 0, Blocks.CRIMSON_STEM, Blocks.CRIMSON_STEM).isEmpty());
        assertSame(Blocks.CRIMSON_STEM, world.level.m_8055_(new BlockPos(8, 1, 0)).m_60734_());
        assertSame(Blocks.CARVED_PUMPKIN, world.level.m_8055_(new BlockPos(8, 3, 0)).m_60734_());
    }

    @Test
    void fellsItsOwnTreeBottomUpIntoItsInventoryThenIntoAChest()
    {
        // The chest is placed before the golem exists, so it is already there when the golem first
        // looks for somewhere to deposit.
        IItemHandler chest = world.chest(2, 1, -3);
        // Two five-high trees stand ten blocks apart, one of the golem's wood at x=5 and one of
        // the other wood at x=-5.
        for (int y = 1; y <= 5; y++)
        {
            world.set(5, y, 0, Blocks.f_49999_);
            world.set(-5, y, 0, Blocks.f_50000_);
        }
        TimberGolemEntity golem = oakGolem();
        List<Integer> felled = new ArrayList<>();
        int inventoryAtLastChop = -1;
        // The loop stops once all five logs reach the chest, or after 600 ticks so that a stuck
        // golem fails the assertions instead of hanging the test.
        for (int t = 0; t < 600 && TestWorld.count(chest, Blocks.f_49999_) < 5; t++)
        {
            world.tick(1);
            for (int y = 1; y <= 5; y++)
            {
                // Records the first tick each log at x=5 is seen as air. Logs cleared in the same
                // tick are added lowest first, so the expected 1..5 order means no log above was
                // cut before the one below it.
                if (!felled.contains(y) && world.level.m_8055_(new BlockPos(5, y, 0)).m_60795_()) felled.add(y);
            }
            // The value -1 means "not yet captured". The golem's inventory is read in the same
            // tick the fifth log disappears, so the expected 5 shows all logs were held before any
            // deposit.
            if (felled.size() == 5 && inventoryAtLastChop < 0) inventoryAtLastChop = TestWorld.count(golem.getInternalInventory(), Blocks.f_49999_);
        }
        assertEquals(List.of(1, 2, 3, 4, 5), felled);
        assertEquals(5, inventoryAtLastChop);
        assertEquals(5, TestWorld.count(chest, Blocks.f_49999_));
        assertFalse(golem.hasItemsToDeposit());
        for (int y = 1; y <= 5; y++)
        {
            // The spruce tree is left whole, so the golem fells only its own wood.
            assertSame(Blocks.f_50000_, world.level.m_8055_(new BlockPos(-5, y, 0)).m_60734_());
        }
    }

    @Test
    void aFireWithinFourBlocksMakesItFlee()
    {
        TimberGolemEntity golem = oakGolem();
        world.tick(5);
        // Five ticks with no fire nearby give a baseline in which no PanicGoal is running.
        assertFalse(golem.f_21345_.getRunningGoals().stream().anyMatch(g -> g instanceof PanicGoal));
        world.set(3, 1, 2, Blocks.f_50083_);
        world.tick(1);
        assertTrue(golem.f_21345_.getRunningGoals().stream().anyMatch(g -> g instanceof PanicGoal));
        // After the block at (3, 1, 2) appears, one tick is enough for a PanicGoal to run and for
        // navigation to be under way, while m_6060_ stays false.
        assertFalse(golem.m_21573_().m_26571_());
        assertFalse(golem.m_6060_());
    }

    @Test
    void litWithFlintAndSteelItBurnsIntoACharcoalGolemDropsItsLogsAndRewardsTheLighter() throws Exception
    {
        TimberGolemEntity golem = oakGolem();
        // Slot 0 is preloaded with three logs, so the conversion can be checked for dropping the
        // inventory.
        golem.getInternalInventory().setStackInSlot(0, new ItemStack(Blocks.f_49999_, 3));
        ItemStack flint = new ItemStack(Items.f_42409_);
        world.player.m_21008_(InteractionHand.MAIN_HAND, flint);
        world.player.interactOn(golem, InteractionHand.MAIN_HAND);
        assertTrue(golem.m_6060_());
        // Lighting the golem costs the flint and steel one point of damage.
        assertEquals(1, flint.getDamage());

        // Conversion happens on exactly the sixtieth tick of burning: the golem survives 59 ticks
        // and is gone after one more.
        world.tick(59);
        assertFalse(golem.isRemoved());
        world.tick(1);
        assertTrue(golem.isRemoved());
        List<CharcoalGolemEntity> charcoal = world.level.m_6443_(CharcoalGolemEntity.class, null, e -> true);
        assertEquals(1, charcoal.size());
        // The single charcoal golem takes over the timber golem's x position.
        assertEquals(golem.m_20185_(), charcoal.get(0).m_20185_());
        // The three preloaded logs come out as one item entity with a count of 3.
        assertTrue(world.level.m_6443_(ItemEntity.class, null, e -> e.m_32055_().m_41720_() == Blocks.f_49999_.m_5456_()
                && e.m_32055_().m_41613_() == 3).size() == 1);

        ResourceLocation id = new ResourceLocation("utilitygolems", "convert_timber_to_charcoal");
        // Only this advancement is granted to the lighting player. The loop below checks that its
        // display title and description keys each have an entry in the English language file.
        assertEquals(java.util.Set.of(id), world.player.grantedAdvancements);
        JsonObject advancement = json("data/utilitygolems/advancements/convert_timber_to_charcoal.json").getAsJsonObject("display");
        JsonObject lang = json("assets/utilitygolems/lang/en_us.json");
        for (String part : new String[] {"title", "description"})
        {
            assertTrue(lang.has(advancement.getAsJsonObject(part).get("translate").getAsString()), part);
        }
    }

    @Test
    void burnsThatStopBeforeSixtyTicksInARowLeaveItATimberGolem()
    {
        TimberGolemEntity golem = oakGolem();
        for (int i = 0; i < 2; i++)
        {
            // Each burn is over within 40 ticks, with a 5-tick gap after it. Although the two runs
            // span 90 ticks together, no single run reaches 60, so the golem must not convert.
            golem.m_20254_(2);
            world.tick(40);
            assertFalse(golem.m_6060_());
            world.tick(5);
        }
        assertFalse(golem.isRemoved());
        assertTrue(world.level.m_6443_(CharcoalGolemEntity.class, null, e -> true).isEmpty());
    }

    @Test
    void itsWoodTypeSurvivesSaveAndLoad()
    {
        TimberGolemEntity spruce = world.buildGolem(TimberGolemEntity.class, 0, 0, Blocks.f_50000_, Blocks.f_50000_);
        TimberGolemEntity loaded = ModEntities.TIMBER_GOLEM.get().m_20615_(world.level);
        loaded.load(spruce.save());
        assertEquals("spruce", loaded.getWoodType());
    }

    @Test
    void eachMeleeHitStrikesTwice()
    {
        TimberGolemEntity golem = oakGolem();
        Cow cow = Cow.TYPE.m_20615_(world.level);
        cow.setPos(2.5, 1, 0.5);
        world.level.m_7967_(cow);
        // A mob attack credited to the cow gives the golem a reason to fight back. The loop then
        // waits up to 40 ticks for the cow's health to leave 20.
        golem.m_6469_(golem.damageSources().mobAttack(cow), 1.0F);
        for (int t = 0; t < 40 && cow.m_21223_() == 20.0F; t++)
        {
            world.tick(1);
        }
        // The first strike takes 7 health (20 to 13). Nothing changes for the next 6 ticks, and
        // the second 7-point strike lands on the seventh tick.
        assertEquals(13.0F, cow.m_21223_());
        world.tick(6);
        assertEquals(13.0F, cow.m_21223_());
        world.tick(1); // the second strike, before the 20-tick melee cooldown is over
        assertEquals(6.0F, cow.m_21223_());
    }

    private static JsonObject json(String path) throws Exception
    {
        // Reads a resource from the test classpath. A missing file fails with its path as the
        // message, and try-with-resources closes the stream after parsing.
        try (var in = TimberGolemTest.class.getClassLoader().getResourceAsStream(path))
        {
            assertNotNull(in, path);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
