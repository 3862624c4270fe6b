// Plain stand-in of the host's SoundEvents: the sounds the mod plays, named after where it plays them.
package net.minecraft.sounds;

/**
 * Built without registering, while the game registers each of these in its sound registry.
 */
public class SoundEvents {
    public static final SoundEvent f_11694_ = SoundEvent.of("block.beehive.work");
    public static final SoundEvent f_11697_ = SoundEvent.of("block.beehive.shear");
    public static final SoundEvent f_11698_ = SoundEvent.of("block.beehive.enter");
    public static final SoundEvent f_11710_ = SoundEvent.of("block.bone_block.place");
    public static final SoundEvent f_11747_ = SoundEvent.of("block.chest.close");
    public static final SoundEvent f_11749_ = SoundEvent.of("block.chest.open");
    public static final SoundEvent f_11770_ = SoundEvent.of("item.bottle.fill");
    public static final SoundEvent f_11836_ = SoundEvent.of("block.grass.hit");
    public static final SoundEvent f_11838_ = SoundEvent.of("block.crop.break");
    public static final SoundEvent f_11839_ = SoundEvent.of("item.crop.plant");
    public static final SoundEvent f_11852_ = SoundEvent.of("entity.enderman.teleport");
    public static final SoundEvent f_11874_ = SoundEvent.of("block.fire.ambient");
    public static final SoundEvent f_11937_ = SoundEvent.of("block.fire.extinguish");
    public static final SoundEvent f_11942_ = SoundEvent.of("item.flintandsteel.use");
    public static final SoundEvent f_11986_ = SoundEvent.of("block.glass.place");
    public static final SoundEvent f_11988_ = SoundEvent.of("item.firecharge.use");
    public static final SoundEvent f_11991_ = SoundEvent.of("block.grass.place");
    public static final SoundEvent f_12008_ = SoundEvent.of("entity.iron_golem.hurt");
    public static final SoundEvent f_12009_ = SoundEvent.of("entity.iron_golem.repair");
    public static final SoundEvent f_12019_ = SoundEvent.of("entity.item.pickup");
    public static final SoundEvent f_12031_ = SoundEvent.of("block.lava.extinguish");
    public static final SoundEvent f_12034_ = SoundEvent.of("entity.horse.saddle");
    public static final SoundEvent f_12059_ = SoundEvent.of("entity.iron_golem.death");
    public static final SoundEvent f_12341_ = SoundEvent.of("entity.sheep.ambient");
    public static final SoundEvent f_12344_ = SoundEvent.of("entity.sheep.shear");
    public static final SoundEvent f_12630_ = SoundEvent.of("block.wood.break");
    public static final SoundEvent f_12634_ = SoundEvent.of("block.wood.hit");
    public static final SoundEvent f_144074_ = SoundEvent.of("item.bone_meal.use");
    public static final SoundEvent f_144205_ = SoundEvent.of("entity.player.hurt_freeze");
}
