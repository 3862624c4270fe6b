/*
 * Checks the wool golem in a TestWorld. Each golem is built from a single wool block of a chosen
 * DyeColor under a carved pumpkin. The tests cover spawning with the block's colour, shearing
 * adult sheep (its own colour first) into its slots and then a chest, the effect of feeding it
 * wool at full or reduced health, attacking wolves, panicking when set alight, and keeping its
 * colour through save and load. The helpers spawn sheep and put stacks in the player's hand, and
 * the tests tick the level until an outcome appears or a bound runs out.
 */
package com.quamebex.utilitygolems;

import static org.junit.jupiter.api.Assertions.*;

import com.quamebex.utilitygolems.entity.WoolGolemEntity;
import com.quamebex.utilitygolems.init.ModEntities;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.StandInClient;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.items.IItemHandler;
import org.junit.jupiter.api.Test;

class WoolGolemTest
{
    private final TestWorld world = new TestWorld();

    private WoolGolemEntity golem(DyeColor color)
    {
        // The column is a single wool block, so the carved pumpkin goes at y 2 directly above it.
        return world.buildGolem(WoolGolemEntity.class, 0, 0, Blocks.WOOL.get(color));
    }

    private Sheep sheep(DyeColor color, double x, double z, boolean baby)
    {
        // Places a sheep of the given colour and age at ground height 1 so the golem can path to
        // it.
        Sheep sheep = Sheep.TYPE.m_20615_(world.level);
        sheep.setColor(color);
        sheep.setBaby(baby);
        sheep.setPos(x, 1, z);
        world.level.m_7967_(sheep);
        return sheep;
    }

    /**
     * Returns the held stack, so a test can check how many items an interaction used up.
     */
    private ItemStack hold(Item item, int count)
    {
        ItemStack stack = new ItemStack(item, count);
        world.player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    @Test
    void aPumpkinOnWoolSpawnsAGolemOfTheLongestColourNameInTheBlock()
    {
        // The golem takes the DyeColor of its block, including the two-word LIGHT_GRAY. The loop
        // checks that both built columns are cleared to air at y 1 and y 2.
        assertEquals(DyeColor.RED, golem(DyeColor.RED).getWoolColor());
        assertEquals(DyeColor.LIGHT_GRAY, world.buildGolem(WoolGolemEntity.class, 4, 0, Blocks.WOOL.get(DyeColor.LIGHT_GRAY)).getWoolColor());
        for (int x : new int[] {0, 4})
        {
            assertTrue(world.level.m_8055_(new BlockPos(x, 1, 0)).m_60795_());
            assertTrue(world.level.m_8055_(new BlockPos(x, 2, 0)).m_60795_());
        }
    }

    @Test
    void itShearsTheAdultSheepItsOwnColourFirstIntoItsSlotsThenAChest()
    {
        WoolGolemEntity golem = golem(DyeColor.RED);
        // The red sheep is placed farthest away, at x 8.5, while the white and black sheep are 2
        // and 4 blocks from the golem. Red being sheared first therefore shows the colour rule
        // wins over distance.
        Sheep red = sheep(DyeColor.RED, 8.5, 0.5, false);
        List<Sheep> adults = List.of(red, sheep(DyeColor.WHITE, 2.5, 0.5, false), sheep(DyeColor.BLACK, -3.5, 0.5, false));
        Sheep lamb = sheep(DyeColor.WHITE, 0.5, 3.5, true);

        List<Sheep> order = new ArrayList<>();
        for (int i = 0; i < 600 && order.size() < 3; i++)
        {
            world.tick(1);
            // Records each adult sheep in the tick its m_29875_ first becomes true. The loop stops
            // after three, or after 600 ticks.
            adults.stream().filter(s -> s.m_29875_() && !order.contains(s)).forEach(order::add);
        }
        assertEquals(3, order.size());
        assertSame(red, order.get(0));
        // The lamb at (0.5, 3.5) is never sheared.
        assertFalse(lamb.m_29875_());
        Map<Item, Integer> held = TestWorld.counts(golem.getInternalInventory());
        // The wool from the three sheep sits in the golem's own slots as three distinct items, one
        // per colour sheared.
        assertEquals(Set.of(Items.f_41937_, Items.f_41870_, Items.f_41938_), held.keySet());

        // The chest is placed only after shearing, two blocks to +x of the golem, so until now the
        // golem had nowhere to deposit.
        IItemHandler chest = world.chest(golem.m_20183_().m_123341_() + 2, 1, golem.m_20183_().m_123343_());
        world.tick(40);
        // Within 40 ticks the golem empties every slot, and the chest's item totals match what the
        // golem held.
        assertEquals(held, TestWorld.counts(chest));
        assertTrue(TestWorld.counts(golem.getInternalInventory()).isEmpty());
    }

    @Test
    void atFullHealthOneWoolTurnsIntoFourStringOnTheGround()
    {
        WoolGolemEntity golem = golem(DyeColor.WHITE);
        // At full health, one of the three wool is used and exactly one item entity appears: four
        // of Items.f_42401_.
        ItemStack wool = hold(Items.f_41937_, 3);
        world.player.interactOn(golem, InteractionHand.MAIN_HAND);
        assertEquals(2, wool.m_41613_());
        List<ItemStack> dropped = world.level.getEntities().stream().filter(e -> e instanceof ItemEntity)
                .map(e -> ((ItemEntity) e).m_32055_()).toList();
        assertEquals(1, dropped.size());
        assertEquals(Items.f_42401_, dropped.get(0).m_41720_());
        assertEquals(4, dropped.get(0).m_41613_());
    }

    @Test
    void anyWoolHealsAHurtGolemByFour()
    {
        WoolGolemEntity golem = golem(DyeColor.WHITE);
        // Starting from health 10, one red wool raises health to 14 and leaves one in hand. No
        // item entity is dropped, unlike at full health.
        golem.m_21153_(10.0F);
        ItemStack wool = hold(Sheep.f_29800_.get(DyeColor.RED), 2);
        world.player.interactOn(golem, InteractionHand.MAIN_HAND);
        assertEquals(14.0F, golem.m_21223_());
        assertEquals(1, wool.m_41613_());
        assertTrue(world.level.getEntities().stream().noneMatch(e -> e instanceof ItemEntity));
    }

    @Test
    void itAttacksWolves()
    {
        WoolGolemEntity golem = golem(DyeColor.WHITE);
        Wolf wolf = Wolf.TYPE.m_20615_(world.level);
        wolf.setPos(6.5, 1, 0.5);
        world.level.m_7967_(wolf);
        float health = wolf.m_21223_();
        // Waits up to 200 ticks for the wolf's health to drop, then checks that the golem targets
        // the wolf and that the wolf records the golem as its last attacker.
        for (int i = 0; i < 200 && wolf.m_21223_() == health; i++) world.tick(1);
        assertSame(wolf, golem.m_5448_());
        assertSame(golem, wolf.m_21188_());
        assertTrue(wolf.m_21223_() < health);
    }

    @Test
    void setOnFireItPanicsAndRuns()
    {
        WoolGolemEntity golem = golem(DyeColor.WHITE);
        world.tick(5);
        // The first five ticks let goals settle before the fire. Two ticks later, a PanicGoal runs
        // and the drawn "controller" animation is the panic one. Twenty ticks after that, the
        // golem's block position has changed.
        golem.m_20254_(5);
        BlockPos start = golem.m_20183_();
        world.tick(2);
        assertTrue(golem.f_21345_.getRunningGoals().stream().anyMatch(g -> g instanceof PanicGoal));
        assertEquals(List.of("animation.wool_golem.panic"), StandInClient.draw(golem).animations().get("controller"));
        world.tick(20);
        assertNotEquals(start, golem.m_20183_());
    }

    @Test
    void itsColourSurvivesSaveAndLoad()
    {
        WoolGolemEntity golem = golem(DyeColor.LIGHT_BLUE);
        WoolGolemEntity loaded = ModEntities.WOOL_GOLEM.get().m_20615_(world.level);
        loaded.load(golem.save());
        assertEquals(DyeColor.LIGHT_BLUE, loaded.getWoolColor());
    }
}
