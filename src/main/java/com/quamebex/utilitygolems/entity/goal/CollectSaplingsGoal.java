/*
 * Makes the golem pick up loose item entities that canPickUpSapling accepts, within 10 blocks and
 * inside its home restriction, and store them with storeSapling. The goal needs free inventory
 * space both to start and to continue, and it ends when the target is gone. pickupCooldown spaces
 * out attempts: 10 calls after a pickup and 100 after giving up. A search that finds nothing sets
 * no cooldown, so it repeats on the next call.
 */
package com.quamebex.utilitygolems.entity.goal;

import com.quamebex.utilitygolems.entity.CharcoalGolemEntity;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

public class CollectSaplingsGoal extends Goal {
    private final CharcoalGolemEntity golem;
    private ItemEntity targetItem;
    private int pickupCooldown = 0;
    private int walkingTicks = 0;

    private static final double SEARCH_RANGE = 10.0;
    private static final double PICKUP_RANGE = 1.5;
    private static final int MAX_WALKING_TICKS = 200;
    private static final int GIVE_UP_COOLDOWN = 100;

    public CollectSaplingsGoal(CharcoalGolemEntity golem) {
        this.golem = golem;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (pickupCooldown > 0) {
            pickupCooldown--;
            return false;
        }

        // With no free space no search runs, and m_8045_ also drops a target once space runs out.
        if (!golem.hasInventorySpace()) {
            return false;
        }

        targetItem = findNearestSapling();
        return targetItem != null;
    }

    @Override
    public boolean m_8045_() {
        return targetItem != null && targetItem.m_6084_() && golem.hasInventorySpace();
    }

    @Override
    public void m_8056_() {
        if (targetItem != null) {
            golem.m_21573_().m_5624_(targetItem, 1.0D);
        }
    }

    @Override
    public void m_8037_() {
        if (targetItem != null && targetItem.m_6084_()) {
            golem.m_21563_().m_24960_(targetItem, 30.0F, 30.0F);

            double distance = golem.m_20280_(targetItem);
            // Squared distance is compared with 1.5 * 1.5 = 2.25, so pickup happens within 1.5
            // blocks.
            if (distance > PICKUP_RANGE * PICKUP_RANGE) {
                walkingTicks++;
                // Give up if we've been walking too long
                if (walkingTicks > MAX_WALKING_TICKS) {
                    targetItem = null;
                    walkingTicks = 0;
                    pickupCooldown = GIVE_UP_COOLDOWN;
                    return;
                }
                // The path is requested again on each call; a failed request drops the target with
                // the same 100-call cooldown as timing out.
                boolean pathFound = golem.m_21573_().m_5624_(targetItem, 1.0D);
                if (!pathFound) {
                    targetItem = null;
                    walkingTicks = 0;
                    pickupCooldown = GIVE_UP_COOLDOWN;
                }
            } else {
                // Close enough, pick up the sapling
                walkingTicks = 0;
                golem.m_21573_().m_26573_();
                pickUpSapling(targetItem);
                targetItem = null;
                pickupCooldown = 10;
            }
        }
    }

    @Override
    public void m_8041_() {
        targetItem = null;
        walkingTicks = 0;
    }

    private ItemEntity findNearestSapling() {
        AABB searchArea = golem.m_20191_().m_82400_(SEARCH_RANGE);

        // The home restriction is tested at the item entity's block position.
        List<ItemEntity> items = golem.m_9236_().m_6443_(
            ItemEntity.class,
            searchArea,
            item -> item.m_6084_() && !item.m_32063_()
                && golem.canPickUpSapling(item.m_32055_())
                && golem.isWithinHomeRestriction(item.m_20183_())
        );

        if (items.isEmpty()) {
            return null;
        }

        items.sort(Comparator.comparingDouble(item -> golem.m_20280_(item)));

        return items.get(0);
    }

    private void pickUpSapling(ItemEntity itemEntity) {
        ItemStack stack = itemEntity.m_32055_().m_41777_();

        // storeSapling returns what it could not store; that remainder replaces the entity's
        // stack, or the entity is removed when nothing is left.
        ItemStack remaining = golem.storeSapling(stack);
        if (remaining.m_41619_()) {
            itemEntity.m_146870_();
        } else {
            itemEntity.m_32045_(remaining);
        }

        golem.m_5496_(SoundEvents.f_12019_, 0.5F,
            1.4F + (golem.m_217043_().m_188501_() - golem.m_217043_().m_188501_()) * 0.4F);

        golem.setWorking(true);

        // setWorking(false) is posted as a task to the executor from m_7654_, so that queue clears
        // the flag after this call returns rather than here.
        golem.m_9236_().m_7654_().execute(() -> golem.setWorking(false));
    }
}
