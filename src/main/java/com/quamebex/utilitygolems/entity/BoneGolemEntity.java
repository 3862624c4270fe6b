/*
 * Makes a golem mob that guards farm animals (cows, pigs, sheep, chickens, rabbits, goats) near it
 * and stops them from breeding. Two paths lead to teleportToDefend: a scan run on each server-side
 * m_8119_ call, gated by defendCooldown, and the LivingHurtEvent handler, which ignores the
 * cooldown. The golem subscribes itself to the Forge event bus on its first server-side m_8119_
 * call and unsubscribes in m_142467_, with isRegisteredForEvents linking the two. When a farm
 * animal in range is about to breed, the birth is cancelled and items from the parent's loot table
 * are dropped instead.
 */
package com.quamebex.utilitygolems.entity;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class BoneGolemEntity extends AbstractUtilityGolemEntity {
    /**
     * Used both to grow the golem's bounding box for the scan and as the straight-line limit in
     * the event handlers, so the box scan also reaches box corners that are more than 24 blocks
     * away.
     */
    private static final double DEFEND_RANGE = 24.0D;
    /**
     * The golem teleports only when the attacker is farther than this; at 20 or less it just takes
     * the attacker as its target and walks there.
     */
    private static final double TELEPORT_RANGE = 20.0D;
    /**
     * Counts down by one per server-side m_8119_ call and is set to 40 by teleportToDefend; while
     * above 0 the scan does nothing.
     */
    private int defendCooldown = 0;
    /**
     * Makes sure the instance joins the event bus once and leaves it only if it joined.
     */
    private boolean isRegisteredForEvents = false;

    public BoneGolemEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Builds on the base class's attribute builder and sets five attributes to this golem's
        // own values.
        return AbstractUtilityGolemEntity.createAttributes()
            .m_22268_(Attributes.f_22276_, 50.0D)
            .m_22268_(Attributes.f_22279_, 0.3D)
            .m_22268_(Attributes.f_22281_, 12.0D)
            .m_22268_(Attributes.f_22284_, 4.0D)
            .m_22268_(Attributes.f_22278_, 0.6D);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Melee attacker and defender
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.2D, true));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        // Retaliation against whatever hurt the golem is added to the target selector ahead of the
        // monster-hunting goal below.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        // Picks up only monsters whose target is a farm animal. All other monsters are ignored
        // by this goal.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Monster.class, true,
                entity -> {
                    // Only target monsters that are currently attacking farm animals
                    if (entity instanceof Monster monster) {
                        // The check reads the monster's current target through m_5448_, so a
                        // monster that loses or changes its target stops matching.
                        return isAttackingFarmAnimal(monster);
                    }
                    return false;
                }));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        
        // Registration waits for the first call on the server side, so client-side instances never
        // join the event bus.
        if (!m_9236_().f_46443_) {
            // Register for event handling
            if (!isRegisteredForEvents) {
                // Registering the instance routes its two @SubscribeEvent methods to Forge; every
                // registered golem gets every such event.
                MinecraftForge.EVENT_BUS.register(this);
                isRegisteredForEvents = true;
            }
            
            if (defendCooldown > 0) {
                // With 40 set after a defence, the scan runs again only after 40 more calls.
                defendCooldown--;
            }
            
            // Scan for threatened farm animals
            scanForThreatenedAnimals();
        }
    }

    @Override
    public void m_142467_(RemovalReason reason) {
        // Unregister from event bus on every removal, unloads and dimension changes included
        if (isRegisteredForEvents) {
            // Unsubscribing before removal keeps the bus from calling handlers on a golem that is
            // gone.
            MinecraftForge.EVENT_BUS.unregister(this);
            isRegisteredForEvents = false;
        }
        super.m_142467_(reason);
    }

    private void scanForThreatenedAnimals() {
        // Skipping here avoids the entity search on every call while the golem has just defended.
        if (defendCooldown > 0) return;
        
        // Only protect farm animals that are being threatened by monsters
        AABB searchArea = this.m_20191_().m_82400_(DEFEND_RANGE);
        // Only animals inside the grown box that also pass isFarmAnimal are returned.
        List<Animal> nearbyAnimals = m_9236_().m_6443_(Animal.class, searchArea,
                this::isFarmAnimal);
        
        for (Animal animal : nearbyAnimals) {
            // Check if this animal is being threatened
            LivingEntity attacker = animal.m_21188_();
            
            // Player attackers, dead attackers, and the golem itself are skipped.
            if (attacker != null && attacker != this && attacker.m_6084_() && !(attacker instanceof Player)) {
                // The first animal in list order with a live, non-player attacker other than the
                // golem wins; the rest wait for a later scan.
                teleportToDefend(animal, attacker);
                return; // Only defend one animal at a time
            }
        }
    }
    
    private boolean isFarmAnimal(Animal animal) {
        // An instanceof test, so subclasses of these six types also count.
        return animal instanceof Cow || animal instanceof Pig || 
               animal instanceof Sheep || animal instanceof Chicken ||
               animal instanceof Rabbit || animal instanceof Goat;
    }
    
    private boolean isAttackingFarmAnimal(Monster monster) {
        LivingEntity target = monster.m_5448_();
        return target instanceof Animal animal && isFarmAnimal(animal);
    }
    
    /**
     * The cooldown and target are set even when no teleport is needed or the teleport fails.
     */
    private void teleportToDefend(Animal animal, LivingEntity attacker) {
        // Example: an attacker 30 blocks away leads to a teleport attempt; one 15 blocks away
        // skips it and the golem only sets its target.
        if (this.m_20270_(attacker) > TELEPORT_RANGE) {
            Vec3 targetPos = attacker.m_20182_();
            // The spot is shifted along x by the attacker's width plus one; an attacker at x 100.0
            // with width 0.6 gives x 98.4, keeping y and z.
            double x = targetPos.f_82479_ - attacker.m_20205_() - 1;
            double y = targetPos.f_82480_;
            double z = targetPos.f_82481_;
            
            // Sound and particles are shown only when m_20984_ reports success.
            if (this.m_20984_(x, y, z, true)) {
                // The sound is played twice, once at the old position and once at the
                // golem's new one.
                this.m_9236_().m_6263_(null, this.f_19854_, this.f_19855_, this.f_19856_,
                        SoundEvents.f_11852_, this.m_5720_(), 1.0F, 1.0F);
                this.m_5496_(SoundEvents.f_11852_, 1.0F, 1.0F);
                
                if (m_9236_() instanceof ServerLevel serverLevel) {
                    // Thirty-two single particles are spawned one at a time, each at a random
                    // offset around the golem's new position.
                    for (int i = 0; i < 32; ++i) {
                        serverLevel.m_8767_(ParticleTypes.f_123760_,
                            m_20185_() + f_19796_.m_188583_() * 0.5D,
                            m_20186_() + f_19796_.m_188500_() * 2.0D,
                            m_20189_() + f_19796_.m_188583_() * 0.5D,
                            1, 0, 0, 0, 0);
                    }
                }
            }
        }
        
        this.m_6710_(attacker);
        // Set on every path through this method, including the event handler, which does not check
        // it first.
        defendCooldown = 40; // 2 seconds cooldown
    }
    
    
    @SubscribeEvent
    public void onAnimalHurt(LivingHurtEvent event) {
        // Every registered golem receives every hurt event, so each filters by side, whether it is
        // alive and distance.
        if (m_9236_().f_46443_ || !m_6084_()) return;
        
        // Animals in another level are rejected even if their coordinates are close.
        if (event.getEntity() instanceof Animal animal && isFarmAnimal(animal) && animal.m_9236_() == m_9236_()) {
            // Check if this animal is in our protection area
            double distance = this.m_20270_(animal);
            // Example: a sheep 20 blocks away is defended; one 30 blocks away is ignored by this
            // golem.
            if (distance <= DEFEND_RANGE) {
                // Only living, non-player sources other than the golem trigger a defence. This path
                // skips the cooldown check, so every hurt event can re-trigger it.
                Entity sourceEntity = event.getSource().m_7639_();
                if (sourceEntity instanceof LivingEntity attacker && !(sourceEntity instanceof Player) && sourceEntity != this) {
                    teleportToDefend(animal, attacker);
                }
            }
        }
    }
    
    @SubscribeEvent
    public void onBabySpawn(BabyEntitySpawnEvent event) {
        // The same side and liveness filter as the hurt handler, since every registered golem
        // receives each breeding event.
        if (m_9236_().f_46443_ || !m_6084_()) return;
        
        // If a farm animal is about to have a baby
        if (event.getChild() != null && event.getParentA() instanceof Animal parentAnimal && isFarmAnimal(parentAnimal)
                && parentAnimal.m_9236_() == m_9236_()) {
            // Check if parent animal is in our area
            double distance = this.m_20270_(event.getParentA());
            // Cancelling here stops the child; the loot drop below still needs the level to be a
            // ServerLevel.
            if (distance <= DEFEND_RANGE) {
                // Prevent baby spawning
                event.setCanceled(true);
                
                // Drop adult loot instead
                Entity parentEntity = event.getParentA();
                if (parentEntity instanceof Animal animal && m_9236_() instanceof ServerLevel serverLevel) {
                    // Loot is taken from the first parent only, so one breeding attempt drops one
                    // roll of items.
                    dropAdultLoot(serverLevel, animal);
                    
                    // Show particles
                    serverLevel.m_8767_(ParticleTypes.f_123792_,
                        animal.m_20185_(), animal.m_20186_() + 1.0D, animal.m_20189_(),
                        5, 0.5D, 0.5D, 0.5D, 0.0D);
                        
                    this.m_5496_(SoundEvents.f_11710_, 1.0F, 0.8F);
                }
            }
        }
    }
    
    private void dropAdultLoot(ServerLevel serverLevel, Animal animal) {
        // The table is looked up by the location the animal returns from m_5743_, through the
        // server's loot data.
        var resourceLocation = animal.m_5743_();
        LootTable lootTable = serverLevel.m_7654_().m_278653_().m_278676_(resourceLocation);
        
        // The builder holds three parameters: the animal, its position, and a damage source taken
        // from the level's damage sources.
        LootParams.Builder builder = new LootParams.Builder(serverLevel)
            .m_287286_(LootContextParams.f_81455_, animal)
            .m_287286_(LootContextParams.f_81460_, animal.m_20182_())
            .m_287286_(LootContextParams.f_81457_, serverLevel.m_269111_().m_269264_());
            
        LootParams lootContext = builder.m_287235_(LootContextParamSets.f_81415_);
        // The table is rolled once against the parameter set built above and gives a list of
        // stacks.
        List<ItemStack> loot = lootTable.m_287195_(lootContext);
        
        for (ItemStack stack : loot) {
            // Each stack is spawned at the animal's position through m_19983_; an empty list drops
            // nothing.
            animal.m_19983_(stack);
        }
    }

    @Override
    protected void performTask() {
        // Bone golem doesn't use task system - it auto-defends animals
    }

    @Override
    public Item getHealItem() {
        // Returned to the base class, which uses it together with getHealAmount.
        return Items.f_42500_;
    }

    @Override
    protected float getHealAmount() {
        return 5.0F;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller with a transition length of 5, and bonePredicate picks its animation.
        controllers.add(new AnimationController<>(this, "controller", 5, this::bonePredicate));
    }

    private PlayState bonePredicate(AnimationState<BoneGolemEntity> state) {
        // The check on m_5912_ comes first, so attacking overrides walking; attack plays once,
        // walk and idle loop, and CONTINUE keeps the controller running.
        if (m_5912_()) {
            state.getController().setAnimation(RawAnimation.begin().thenPlay("animation.bone_golem.attack"));
            return PlayState.CONTINUE;
        } else if (state.isMoving()) {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("animation.bone_golem.walk"));
            return PlayState.CONTINUE;
        } else {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("animation.bone_golem.idle"));
            return PlayState.CONTINUE;
        }
    }
}
