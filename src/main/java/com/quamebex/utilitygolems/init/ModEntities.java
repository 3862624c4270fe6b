/*
 * Declares twelve golem entity types in a deferred register under the "utilitygolems" namespace,
 * each built from its entity constructor in the CREATURE category with a size box, the value 10
 * for m_20702_ and a string id. Magma and charcoal are the only two with the extra no-argument
 * m_20719_ step. A mod-bus listener then pairs each registered type with the attribute set its own
 * class builds. The two lists must stay in step: every type declared here needs a matching put in
 * registerAttributes.
 */
package com.quamebex.utilitygolems.init;

import com.quamebex.utilitygolems.entity.BarrelGolemEntity;
import com.quamebex.utilitygolems.entity.BeehiveGolemEntity;
import com.quamebex.utilitygolems.entity.BlueIceGolemEntity;
import com.quamebex.utilitygolems.entity.BoneGolemEntity;
import com.quamebex.utilitygolems.entity.CharcoalGolemEntity;
import com.quamebex.utilitygolems.entity.CobblestoneGolemEntity;
import com.quamebex.utilitygolems.entity.HayGolemEntity;
import com.quamebex.utilitygolems.entity.MagmaGolemEntity;
import com.quamebex.utilitygolems.entity.MudGolemEntity;
import com.quamebex.utilitygolems.entity.RideableGolemEntity;
import com.quamebex.utilitygolems.entity.TimberGolemEntity;
import com.quamebex.utilitygolems.entity.WoolGolemEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "utilitygolems", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModEntities {
    /**
     * Each supplier passed to register is run by this register when entries are created, not when
     * the static field is initialised.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "utilitygolems");

    /**
     * Each type is named twice, as the register key and as the string given to m_20712_.
     * ResourceLocation renders that string as "utilitygolems:magma_golem", and the two names must
     * be kept matched.
     */
    public static final RegistryObject<EntityType<MagmaGolemEntity>> MAGMA_GOLEM =
            ENTITIES.register("magma_golem",
                    () -> EntityType.Builder.m_20704_(MagmaGolemEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.7F, 1.4F) // Golem size (side width x height)
                            .m_20702_(10)
                            .m_20719_()
                            .m_20712_(new ResourceLocation("utilitygolems", "magma_golem").toString()));

    /**
     * The same chain as the magma golem without the m_20719_ step; the box is 0.8 wide by 1.6
     * tall.
     */
    public static final RegistryObject<EntityType<CobblestoneGolemEntity>> COBBLESTONE_GOLEM =
            ENTITIES.register("cobblestone_golem",
                    () -> EntityType.Builder.m_20704_(CobblestoneGolemEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.8F, 1.6F) // Medium golem
                            .m_20702_(10)
                            .m_20712_(new ResourceLocation("utilitygolems", "cobblestone_golem").toString()));

    public static final RegistryObject<EntityType<BarrelGolemEntity>> BARREL_GOLEM =
            ENTITIES.register("barrel_golem",
                    () -> EntityType.Builder.m_20704_(BarrelGolemEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.9F, 1.2F) // Wider, shorter golem
                            .m_20702_(10)
                            .m_20712_(new ResourceLocation("utilitygolems", "barrel_golem").toString()));

    public static final RegistryObject<EntityType<HayGolemEntity>> HAY_GOLEM =
            ENTITIES.register("hay_golem",
                    () -> EntityType.Builder.m_20704_(HayGolemEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.7F, 1.6F) // Taller, slimmer golem
                            .m_20702_(10)
                            .m_20712_(new ResourceLocation("utilitygolems", "hay_golem").toString()));

    /**
     * Mud and blue ice share the largest box here, 1.4 wide by 2.7 tall.
     */
    public static final RegistryObject<EntityType<MudGolemEntity>> MUD_GOLEM =
            ENTITIES.register("mud_golem",
                    () -> EntityType.Builder.m_20704_(MudGolemEntity::new, MobCategory.CREATURE)
                            .m_20699_(1.4F, 2.7F) // Huge golem
                            .m_20702_(10)
                            .m_20712_(new ResourceLocation("utilitygolems", "mud_golem").toString()));

    /**
     * Timber and charcoal share a box of 0.9 by 1.8.
     */
    public static final RegistryObject<EntityType<TimberGolemEntity>> TIMBER_GOLEM =
            ENTITIES.register("timber_golem",
                    () -> EntityType.Builder.m_20704_(TimberGolemEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.9F, 1.8F) // Tall golem
                            .m_20702_(10)
                            .m_20712_(new ResourceLocation("utilitygolems", "timber_golem").toString()));

    public static final RegistryObject<EntityType<WoolGolemEntity>> WOOL_GOLEM =
            ENTITIES.register("wool_golem",
                    () -> EntityType.Builder.m_20704_(WoolGolemEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.6F, 1.2F) // Small fluffy golem
                            .m_20702_(10)
                            .m_20712_(new ResourceLocation("utilitygolems", "wool_golem").toString()));

    public static final RegistryObject<EntityType<BoneGolemEntity>> BONE_GOLEM =
            ENTITIES.register("bone_golem",
                    () -> EntityType.Builder.m_20704_(BoneGolemEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.8F, 1.8F) // Tall skeletal golem
                            .m_20702_(10)
                            .m_20712_(new ResourceLocation("utilitygolems", "bone_golem").toString()));

    public static final RegistryObject<EntityType<BlueIceGolemEntity>> BLUE_ICE_GOLEM =
            ENTITIES.register("blue_ice_golem",
                    () -> EntityType.Builder.m_20704_(BlueIceGolemEntity::new, MobCategory.CREATURE)
                            .m_20699_(1.4F, 2.7F) // Same size as Mud Golem
                            .m_20702_(10)
                            .m_20712_(new ResourceLocation("utilitygolems", "blue_ice_golem").toString()));

    /**
     * As wide as the mud golem but 0.5 shorter.
     */
    public static final RegistryObject<EntityType<RideableGolemEntity>> RIDEABLE_GOLEM =
            ENTITIES.register("rideable_golem",
                    () -> EntityType.Builder.m_20704_(RideableGolemEntity::new, MobCategory.CREATURE)
                            .m_20699_(1.4F, 2.2F)
                            .m_20702_(10)
                            .m_20712_(new ResourceLocation("utilitygolems", "rideable_golem").toString()));

    public static final RegistryObject<EntityType<BeehiveGolemEntity>> BEEHIVE_GOLEM =
            ENTITIES.register("beehive_golem",
                    () -> EntityType.Builder.m_20704_(BeehiveGolemEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.9F, 1.6F)
                            .m_20702_(10)
                            .m_20712_(new ResourceLocation("utilitygolems", "beehive_golem").toString()));

    /**
     * This is the entity class WithdrawSaplingsGoal works on; like magma, it adds the m_20719_
     * step.
     */
    public static final RegistryObject<EntityType<CharcoalGolemEntity>> CHARCOAL_GOLEM =
            ENTITIES.register("charcoal_golem",
                    () -> EntityType.Builder.m_20704_(CharcoalGolemEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.9F, 1.8F)
                            .m_20702_(10)
                            .m_20719_()
                            .m_20712_(new ResourceLocation("utilitygolems", "charcoal_golem").toString()));

    /**
     * Runs on the mod event bus, as the class annotation sets. Every .get() here needs its
     * RegistryObject already filled by the register above. Each of the twelve puts passes the type
     * and its class's attribute builder finished with m_22265_, so a type added above with no line
     * here gets no attributes from this listener.
     */
    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(MAGMA_GOLEM.get(), MagmaGolemEntity.createAttributes().m_22265_());
        event.put(COBBLESTONE_GOLEM.get(), CobblestoneGolemEntity.createAttributes().m_22265_());
        event.put(BARREL_GOLEM.get(), BarrelGolemEntity.createAttributes().m_22265_());
        event.put(HAY_GOLEM.get(), HayGolemEntity.createAttributes().m_22265_());
        event.put(MUD_GOLEM.get(), MudGolemEntity.createAttributes().m_22265_());
        event.put(TIMBER_GOLEM.get(), TimberGolemEntity.createAttributes().m_22265_());
        event.put(WOOL_GOLEM.get(), WoolGolemEntity.createAttributes().m_22265_());
        event.put(BONE_GOLEM.get(), BoneGolemEntity.createAttributes().m_22265_());
        event.put(BLUE_ICE_GOLEM.get(), BlueIceGolemEntity.createAttributes().m_22265_());
        event.put(RIDEABLE_GOLEM.get(), RideableGolemEntity.createAttributes().m_22265_());
        event.put(BEEHIVE_GOLEM.get(), BeehiveGolemEntity.createAttributes().m_22265_());
        event.put(CHARCOAL_GOLEM.get(), CharcoalGolemEntity.createAttributes().m_22265_());
    }
}
