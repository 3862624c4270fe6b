package com.quamebex.utilitygolems.entity.goal;

import com.quamebex.utilitygolems.entity.BarrelGolemEntity;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

/**
 * AI Goal that makes the Barrel Golem automatically pick up items on the ground
 */
public class PickUpItemsGoal extends Goal {
    private final BarrelGolemEntity golem;
    private ItemEntity targetItem;
    /**
     * This counts down only during start checks, so 10 means ten skipped checks.
     */
    private int pickupCooldown = 0;

    private static final double SEARCH_RANGE = 10.0;
    private static final double PICKUP_RANGE = 1.5;

    public PickUpItemsGoal(BarrelGolemEntity golem) {
        this.golem = golem;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Don't pick up if recently picked up something
        if (pickupCooldown > 0) {
            pickupCooldown--;
            return false;
        }

        // Don't pick up if inventory is full
        if (!golem.hasInventorySpace()) {
            return false;
        }

        // Find nearby items
        targetItem = findNearestItem();
        return targetItem != null && targetItem.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        // Stop if item is gone or picked up
        if (targetItem == null || !targetItem.m_6084_()) {
            return false;
        }

        // Stop if inventory filled up while walking
        if (!golem.hasInventorySpace()) {
            return false;
        }

        return true;
    }

    @Override
    public void m_8056_() {
        if (targetItem != null) {
            // The move is issued once here, and the tick reissues it each call so the golem
            // follows a moving item.
            golem.m_21573_().m_5624_(targetItem, 1.0D);
        }
    }

    @Override
    public void m_8037_() {
        if (targetItem == null || !targetItem.m_6084_()) {
            return;
        }

        // Look at the item
        golem.m_21563_().m_24960_(targetItem, 30.0F, 30.0F);

        // Check if close enough to pick up
        double distance = golem.m_20280_(targetItem);
        // The distance is compared against the squared range, 1.5 x 1.5 = 2.25.
        if (distance > PICKUP_RANGE * PICKUP_RANGE) {
            // Move toward the item
            golem.m_21573_().m_5624_(targetItem, 1.0D);
        } else {
            // Pick up the item
            golem.m_21573_().m_26573_();
            pickUpItem(targetItem);
            targetItem = null;
            pickupCooldown = 10; // Small cooldown after picking up
        }
    }

    @Override
    public void m_8041_() {
        targetItem = null;
    }

    /**
     * Find the nearest item within range that the golem can pick up
     */
    private ItemEntity findNearestItem() {
        // The box grows by 10 on every side, so items near its corners can lie farther than 10
        // blocks away.
        AABB searchArea = golem.m_20191_().m_82400_(SEARCH_RANGE);
        List<ItemEntity> items = golem.m_9236_().m_6443_(
                ItemEntity.class,
                searchArea,
                item -> item.m_6084_() &&
                        !item.m_32063_() &&
                        golem.canPickUpItem(item.m_32055_())
        );

        if (items.isEmpty()) {
            return null;
        }

        // Find the closest item
        items.sort(Comparator.comparingDouble(golem::m_20280_));
        return items.get(0);
    }

    /**
     * Pick up the item and add it to inventory
     */
    private void pickUpItem(ItemEntity itemEntity) {
        ItemStack stack = itemEntity.m_32055_().m_41777_();

        // Try to add to inventory
        ItemStack remaining = golem.pickUpItem(stack, false);

        // The entity is removed only when the whole stack fit. Otherwise it keeps the remainder,
        // so the rest stays on the ground.
        if (remaining.m_41619_()) {
            // Successfully picked up the entire stack
            itemEntity.m_146870_();
        } else {
            // Couldn't fit entire stack, update the item entity
            itemEntity.m_32045_(remaining);
        }

        // Play pickup sound
        golem.m_5496_(SoundEvents.f_12019_, 0.5F, 1.0F + (golem.m_217043_().m_188501_() - golem.m_217043_().m_188501_()) * 0.4F);

        // Trigger working animation
        golem.setWorking(true);
        golem.m_9236_().m_7654_().execute(() -> golem.setWorking(false));
    }
}
