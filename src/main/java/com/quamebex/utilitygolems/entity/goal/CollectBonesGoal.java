/*
 * Makes the golem look for the nearest loose item entity of two item kinds within 16 blocks of its
 * bounding box, walk to it, and take it into its inventory. It then calls
 * depositBonesToContainers. m_8036_ searches at most once every 41 calls, and the goal continues
 * only while the chosen entity is alive. Picking the item up or giving up clears targetBone, which
 * ends the goal.
 */
package com.quamebex.utilitygolems.entity.goal;

import com.quamebex.utilitygolems.entity.HayGolemEntity;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

public class CollectBonesGoal extends Goal {
    private final HayGolemEntity golem;
    private ItemEntity targetBone;
    private int searchCooldown = 0;
    private int walkingTicks = 0;

    private static final double SEARCH_RANGE = 16.0;
    private static final double PICKUP_RANGE = 1.5;
    private static final int MAX_WALKING_TICKS = 200;
    private static final int GIVE_UP_COOLDOWN = 100;

    public CollectBonesGoal(HayGolemEntity golem) {
        this.golem = golem;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // After each search the next 40 calls return false; giving up sets the wait to 100
        // instead.
        if (searchCooldown > 0) {
            searchCooldown--;
            return false;
        }
        searchCooldown = 40;
        targetBone = findNearestBone();
        return targetBone != null && targetBone.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        return targetBone != null && targetBone.m_6084_();
    }

    @Override
    public void m_8056_() {
        if (targetBone != null) {
            golem.m_21573_().m_5624_(targetBone, 1.2D);
        }
    }

    @Override
    public void m_8037_() {
        if (targetBone != null && targetBone.m_6084_()) {
            golem.m_21563_().m_24960_(targetBone, 30.0F, 30.0F);

            double distance = golem.m_20280_(targetBone);
            // Distances are squared, so pickup happens within 1.5 blocks (2.25 squared).
            if (distance > PICKUP_RANGE * PICKUP_RANGE) {
                // A bone not reached in 200 ticks, or with no path, is given up, and the next
                // search waits 100 calls.
                if (++walkingTicks > MAX_WALKING_TICKS || !golem.m_21573_().m_5624_(targetBone, 1.2D)) {
                    targetBone = null;
                    searchCooldown = GIVE_UP_COOLDOWN;
                }
            } else {
                golem.m_21573_().m_26573_();

                collectBone(targetBone);
                targetBone = null;
            }
        }
    }

    @Override
    public void m_8041_() {
        targetBone = null;
        walkingTicks = 0;
        golem.setWorking(false);
    }

    private ItemEntity findNearestBone() {
        AABB searchArea = golem.m_20191_().m_82400_(SEARCH_RANGE);

        List<ItemEntity> bones = golem.m_9236_().m_6443_(
            ItemEntity.class,
            searchArea,
            item -> {
                // Skips dead entities and those reporting m_32063_, then keeps only the two
                // accepted item kinds.
                if (!item.m_6084_() || item.m_32063_()) {
                    return false;
                }
                ItemStack stack = item.m_32055_();
                return stack.m_150930_(Items.f_42500_) || stack.m_150930_(Items.f_42499_);
            }
        );

        if (bones.isEmpty()) {
            return null;
        }

        // Sorted by squared distance to the golem, so the closest entity wins.
        bones.sort(Comparator.comparingDouble(item -> golem.m_20280_(item)));

        return bones.get(0);
    }

    private void collectBone(ItemEntity boneEntity) {
        // Works on the stack from m_41777_; the remainder from addToInventory is written back to
        // the entity, or the entity is removed when nothing is left.
        ItemStack stack = boneEntity.m_32055_().m_41777_();

        if (stack.m_150930_(Items.f_42500_)) {
            ItemStack remaining = golem.addToInventory(stack);
            if (remaining.m_41619_()) {
                boneEntity.m_146870_();
            } else {
                boneEntity.m_32045_(remaining);
            }
        }
        else if (stack.m_150930_(Items.f_42499_)) {
            ItemStack remaining = golem.addToInventory(stack);
            if (remaining.m_41619_()) {
                boneEntity.m_146870_();
            } else {
                boneEntity.m_32045_(remaining);
            }
        }

        // The sound, the working flag and the deposit run after either branch, even when the
        // inventory took nothing; the pitch is 1.0 plus 0.4 times the difference of two random
        // draws.
        golem.m_5496_(SoundEvents.f_12019_, 0.5F,
            1.0F + (golem.m_217043_().m_188501_() - golem.m_217043_().m_188501_()) * 0.4F);

        golem.setWorking(true);

        // Immediately deposit collected bones to nearby containers
        golem.depositBonesToContainers();
    }

}
