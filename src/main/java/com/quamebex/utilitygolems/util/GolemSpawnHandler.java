/*
 * Turns block builds into golems when a carved pumpkin is placed in a server level. onBlockPlace
 * filters the event, then calls the trySpawn methods in a fixed order and stops at the first that
 * returns true. Each trySpawn method reads the blocks under the pumpkin, and for two of them also
 * the blocks beside the body. It then removes the pumpkin and the matched blocks, creates its
 * golem through ModEntities and adds it, centred on the lowest matched block. getWoodTypeFromLog,
 * getWoolColor and isCopperBlock classify the blocks that the timber, wool and rideable checks
 * read.
 */
package com.quamebex.utilitygolems.util;

import com.quamebex.utilitygolems.entity.BarrelGolemEntity;
import com.quamebex.utilitygolems.entity.BeehiveGolemEntity;
import com.quamebex.utilitygolems.entity.BlueIceGolemEntity;
import com.quamebex.utilitygolems.entity.BoneGolemEntity;
import com.quamebex.utilitygolems.entity.CobblestoneGolemEntity;
import com.quamebex.utilitygolems.entity.HayGolemEntity;
import com.quamebex.utilitygolems.entity.MagmaGolemEntity;
import com.quamebex.utilitygolems.entity.MudGolemEntity;
import com.quamebex.utilitygolems.entity.RideableGolemEntity;
import com.quamebex.utilitygolems.entity.TimberGolemEntity;
import com.quamebex.utilitygolems.entity.WoolGolemEntity;
import com.quamebex.utilitygolems.init.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CarvedPumpkinBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * No bus is named, so the annotation's default Forge bus is used. The class keeps no state and
 * every method is static.
 */
@Mod.EventBusSubscriber(modid = "utilitygolems")
public class GolemSpawnHandler
{
    /**
     * Runs for every block placed by an entity. Most placements leave after the pumpkin check, so
     * the pattern reads only happen for carved pumpkins.
     */
    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event)
    {
        if (event.getLevel().m_5776_()) return;

        BlockState placedState = event.getPlacedBlock();
        Block placedBlock = placedState.m_60734_();

        // instanceof also lets through blocks whose classes extend CarvedPumpkinBlock.
        if (!(placedBlock instanceof CarvedPumpkinBlock)) return;

        BlockPos pumpkinPos = event.getPos();
        LevelAccessor level = event.getLevel();

        // The pattern variable gives the ServerLevel that the trySpawn methods need to create and
        // add entities. Any other LevelAccessor ends the handler here.
        if (!(level instanceof ServerLevel serverLevel)) return;

        // Try each golem type; the first that matches wins
        if (trySpawnBlueIceGolem(serverLevel, pumpkinPos)) return;
        // A try that fails a block check removes nothing, so each later try sees the build exactly
        // as it was placed. Order only matters when a build fits more than one pattern.
        if (trySpawnMudGolem(serverLevel, pumpkinPos)) return;
        if (trySpawnRideableGolem(serverLevel, pumpkinPos)) return;
        if (trySpawnBeehiveGolem(serverLevel, pumpkinPos)) return;
        if (trySpawnCobblestoneGolem(serverLevel, pumpkinPos)) return;
        if (trySpawnHayGolem(serverLevel, pumpkinPos)) return;
        if (trySpawnBoneGolem(serverLevel, pumpkinPos)) return;
        if (trySpawnTimberGolem(serverLevel, pumpkinPos)) return;
        // The three one-block patterns come last. They read only the block under the pumpkin, so a
        // taller build that failed every earlier pattern can still match here on its top body
        // block.
        if (trySpawnMagmaGolem(serverLevel, pumpkinPos)) return;
        if (trySpawnBarrelGolem(serverLevel, pumpkinPos)) return;
        if (trySpawnWoolGolem(serverLevel, pumpkinPos)) return;
    }

    /**
     * One-block pattern: the pumpkin plus the magma block below.
     */
    private static boolean trySpawnMagmaGolem(ServerLevel level, BlockPos pumpkinPos)
    {
        BlockPos below = pumpkinPos.m_7495_();
        BlockState belowState = level.m_8055_(below);

        if (!belowState.m_60713_(Blocks.f_50450_)) return false;

        // Every check runs before the first block is destroyed, so a failed match returns false
        // without this method changing a block. The same order holds in each trySpawn method.
        level.m_46961_(pumpkinPos, false);
        level.m_46961_(below, false);

        // When m_20615_ yields null, the pumpkin and body are already gone, and false sends
        // onBlockPlace on to the next pattern, which then reads the cleared spot.
        MagmaGolemEntity golem = ModEntities.MAGMA_GOLEM.get().m_20615_(level);
        if (golem != null)
        {
            // Adding 0.5 to x and z centres the golem on the block: a block at (10, 64, -3) gives
            // (10.5, 64, -2.5). Yaw and pitch are both zero, so this golem's heading ignores the
            // pumpkin.
            golem.m_7678_(below.m_123341_() + 0.5, below.m_123342_(), below.m_123343_() + 0.5, 0, 0);
            level.m_7967_(golem);
            return true;
        }

        return false;
    }

    private static boolean trySpawnCobblestoneGolem(ServerLevel level, BlockPos pumpkinPos)
    {
        BlockPos body1 = pumpkinPos.m_7495_();
        BlockPos body2 = body1.m_7495_();

        if (!level.m_8055_(body1).m_60713_(Blocks.f_50652_)) return false;
        // Both stack blocks must be the same block. A single one under the pumpkin fails here and
        // is left for the later patterns.
        if (!level.m_8055_(body2).m_60713_(Blocks.f_50652_)) return false;

        level.m_46961_(pumpkinPos, false);
        level.m_46961_(body1, false);
        level.m_46961_(body2, false);

        CobblestoneGolemEntity golem = ModEntities.COBBLESTONE_GOLEM.get().m_20615_(level);
        if (golem != null)
        {
            // The golem spawns on body2, the lower of the two blocks, so it stands where the stack
            // began.
            golem.m_7678_(body2.m_123341_() + 0.5, body2.m_123342_(), body2.m_123343_() + 0.5, 0, 0);
            level.m_7967_(golem);
            return true;
        }

        return false;
    }

    private static boolean trySpawnBarrelGolem(ServerLevel level, BlockPos pumpkinPos)
    {
        BlockPos below = pumpkinPos.m_7495_();
        BlockState belowState = level.m_8055_(below);

        // Only the block directly under the pumpkin is checked. Whatever lies beneath it is
        // neither read nor removed.
        if (!belowState.m_60713_(Blocks.f_50618_)) return false;

        level.m_46961_(pumpkinPos, false);
        level.m_46961_(below, false);

        BarrelGolemEntity golem = ModEntities.BARREL_GOLEM.get().m_20615_(level);
        if (golem != null)
        {
            golem.m_7678_(below.m_123341_() + 0.5, below.m_123342_(), below.m_123343_() + 0.5, 0, 0);
            level.m_7967_(golem);
            return true;
        }

        return false;
    }

    private static boolean trySpawnHayGolem(ServerLevel level, BlockPos pumpkinPos)
    {
        BlockPos body1 = pumpkinPos.m_7495_();
        BlockPos body2 = body1.m_7495_();

        if (!level.m_8055_(body1).m_60713_(Blocks.f_50335_)) return false;
        if (!level.m_8055_(body2).m_60713_(Blocks.f_50335_)) return false;

        level.m_46961_(pumpkinPos, false);
        level.m_46961_(body1, false);
        level.m_46961_(body2, false);

        HayGolemEntity golem = ModEntities.HAY_GOLEM.get().m_20615_(level);
        if (golem != null)
        {
            // Same placement as the cobblestone golem: centred on body2.
            golem.m_7678_(body2.m_123341_() + 0.5, body2.m_123342_(), body2.m_123343_() + 0.5, 0, 0);
            level.m_7967_(golem);
            return true;
        }

        return false;
    }

    private static boolean trySpawnMudGolem(ServerLevel level, BlockPos pumpkinPos)
    {
        BlockPos body = pumpkinPos.m_7495_();
        BlockPos legs = body.m_7495_();

        if (!level.m_8055_(body).m_60713_(Blocks.f_220864_)) return false;
        if (!level.m_8055_(legs).m_60713_(Blocks.f_220864_)) return false;

        // Facing is read from the pumpkin's state now in the level, so it is the direction the
        // pumpkin took when it was placed.
        Direction facing = level.m_8055_(pumpkinPos).m_61143_(CarvedPumpkinBlock.f_51367_);
        Direction left = facing.m_122428_();
        Direction right = facing.m_122427_();

        // The arms are the two blocks next to body, one step along each direction derived from the
        // facing. If either arm is a different block, false is returned before anything is
        // removed.
        BlockPos armLeft = body.m_121945_(left);
        BlockPos armRight = body.m_121945_(right);

        if (!level.m_8055_(armLeft).m_60713_(Blocks.f_220864_)) return false;
        if (!level.m_8055_(armRight).m_60713_(Blocks.f_220864_)) return false;

        level.m_46961_(pumpkinPos, false);
        level.m_46961_(body, false);
        level.m_46961_(legs, false);
        level.m_46961_(armLeft, false);
        level.m_46961_(armRight, false);

        MudGolemEntity golem = ModEntities.MUD_GOLEM.get().m_20615_(level);
        if (golem != null)
        {
            // Unlike the stacked golems, the yaw comes from the facing, so the golem turns the way
            // the pumpkin faced.
            golem.m_7678_(legs.m_123341_() + 0.5, legs.m_123342_(), legs.m_123343_() + 0.5, facing.m_122435_(), 0);
            level.m_7967_(golem);
            return true;
        }

        return false;
    }

    private static boolean trySpawnTimberGolem(ServerLevel level, BlockPos pumpkinPos)
    {
        BlockPos body1 = pumpkinPos.m_7495_();
        BlockPos body2 = body1.m_7495_();

        BlockState state1 = level.m_8055_(body1);
        BlockState state2 = level.m_8055_(body2);

        // Both blocks must carry the logs tag, but only body2 decides the wood type. body1 may
        // be a different log.
        if (!state1.m_204336_(BlockTags.f_13106_)) return false;
        if (!state2.m_204336_(BlockTags.f_13106_)) return false;

        // Exclude stem/hyphae blocks (crimson/warped)
        Block logBlock = state2.m_60734_();
        String woodType = getWoodTypeFromLog(logBlock);
        // Stems are refused before any block is destroyed, so the stack and the pumpkin stay in
        // place.
        if ("crimson".equals(woodType) || "warped".equals(woodType)) return false;

        level.m_46961_(pumpkinPos, false);
        level.m_46961_(body1, false);
        level.m_46961_(body2, false);

        TimberGolemEntity golem = ModEntities.TIMBER_GOLEM.get().m_20615_(level);
        if (golem != null)
        {
            golem.m_7678_(body2.m_123341_() + 0.5, body2.m_123342_(), body2.m_123343_() + 0.5, 0, 0);
            // The wood type is set before the golem is added to the level.
            golem.setWoodType(woodType);
            level.m_7967_(golem);
            return true;
        }

        return false;
    }

    /**
     * Matches the block's description id by substring, so the order matters. "dark_oak" must come
     * before "oak" because "dark_oak" contains "oak". A name that matches nothing falls back to
     * "oak".
     */
    private static String getWoodTypeFromLog(Block logBlock)
    {
        String blockName = logBlock.m_7705_();

        // Tests run top to bottom and the first hit returns. For a name such as
        // block.minecraft.birch_log, the dark_oak, oak and spruce tests fail and birch returns at
        // the fourth test.
        if (blockName.contains("dark_oak")) return "dark_oak";
        if (blockName.contains("oak")) return "oak";
        if (blockName.contains("spruce")) return "spruce";
        if (blockName.contains("birch")) return "birch";
        if (blockName.contains("jungle")) return "jungle";
        if (blockName.contains("acacia")) return "acacia";
        if (blockName.contains("mangrove")) return "mangrove";
        if (blockName.contains("cherry")) return "cherry";
        if (blockName.contains("crimson")) return "crimson";
        if (blockName.contains("warped")) return "warped";
        if (blockName.contains("bamboo")) return "bamboo";

        // A log whose name matches none of the tests is treated as oak, so it still yields a
        // timber golem.
        return "oak";
    }

    private static boolean trySpawnWoolGolem(ServerLevel level, BlockPos pumpkinPos)
    {
        BlockPos below = pumpkinPos.m_7495_();
        BlockState belowState = level.m_8055_(below);

        // Any block with the wool tag matches. The colour comes from the block's name, not
        // from the tag.
        if (!belowState.m_204336_(BlockTags.f_13089_)) return false;

        // The colour is derived from the state captured before removal, so destroying the block
        // afterwards does not affect it.
        DyeColor color = getWoolColor(belowState.m_60734_());

        level.m_46961_(pumpkinPos, false);
        level.m_46961_(below, false);

        WoolGolemEntity golem = ModEntities.WOOL_GOLEM.get().m_20615_(level);
        if (golem != null)
        {
            golem.m_7678_(below.m_123341_() + 0.5, below.m_123342_(), below.m_123343_() + 0.5, 0, 0);
            // The colour is applied before the golem enters the level.
            golem.setWoolColor(color);
            level.m_7967_(golem);
            return true;
        }

        return false;
    }

    private static DyeColor getWoolColor(Block woolBlock)
    {
        String blockName = woolBlock.m_7705_();
        // Longest matching name wins, so "light_gray" is not taken for "gray"
        DyeColor best = DyeColor.WHITE;
        // Starting at -1 means the first matching colour is taken whatever its length. Because the
        // test is strictly greater, two matches of equal length keep the one earlier in
        // DyeColor.values(), and no match leaves WHITE.
        int bestLength = -1;
        for (DyeColor color : DyeColor.values())
        {
            String colorName = color.m_41065_();
            if (blockName.contains(colorName) && colorName.length() > bestLength)
            {
                best = color;
                bestLength = colorName.length();
            }
        }
        return best;
    }

    private static boolean trySpawnBoneGolem(ServerLevel level, BlockPos pumpkinPos)
    {
        BlockPos body1 = pumpkinPos.m_7495_();
        BlockPos body2 = body1.m_7495_();

        if (!level.m_8055_(body1).m_60713_(Blocks.f_50453_)) return false;
        if (!level.m_8055_(body2).m_60713_(Blocks.f_50453_)) return false;

        level.m_46961_(pumpkinPos, false);
        level.m_46961_(body1, false);
        level.m_46961_(body2, false);

        BoneGolemEntity golem = ModEntities.BONE_GOLEM.get().m_20615_(level);
        if (golem != null)
        {
            // Spawns centred on body2, like the other two-high stacks.
            golem.m_7678_(body2.m_123341_() + 0.5, body2.m_123342_(), body2.m_123343_() + 0.5, 0, 0);
            level.m_7967_(golem);
            return true;
        }

        return false;
    }

    private static boolean trySpawnBlueIceGolem(ServerLevel level, BlockPos pumpkinPos)
    {
        BlockPos body = pumpkinPos.m_7495_();
        BlockPos legs = body.m_7495_();

        if (!level.m_8055_(body).m_60713_(Blocks.f_50568_)) return false;
        if (!level.m_8055_(legs).m_60713_(Blocks.f_50568_)) return false;

        // Same arm layout as the mud golem, checked on blue ice.
        Direction facing = level.m_8055_(pumpkinPos).m_61143_(CarvedPumpkinBlock.f_51367_);
        Direction left = facing.m_122428_();
        Direction right = facing.m_122427_();

        BlockPos armLeft = body.m_121945_(left);
        BlockPos armRight = body.m_121945_(right);

        // Both arms must be the same block as the body. A mixed build fails here without any
        // change.
        if (!level.m_8055_(armLeft).m_60713_(Blocks.f_50568_)) return false;
        if (!level.m_8055_(armRight).m_60713_(Blocks.f_50568_)) return false;

        level.m_46961_(pumpkinPos, false);
        level.m_46961_(body, false);
        level.m_46961_(legs, false);
        level.m_46961_(armLeft, false);
        level.m_46961_(armRight, false);

        BlueIceGolemEntity golem = ModEntities.BLUE_ICE_GOLEM.get().m_20615_(level);
        if (golem != null)
        {
            // As with the mud golem, the facing becomes the spawn yaw.
            golem.m_7678_(legs.m_123341_() + 0.5, legs.m_123342_(), legs.m_123343_() + 0.5, facing.m_122435_(), 0);
            level.m_7967_(golem);
            return true;
        }

        return false;
    }

    private static boolean trySpawnRideableGolem(ServerLevel level, BlockPos pumpkinPos)
    {
        BlockPos body1 = pumpkinPos.m_7495_();
        BlockPos body2 = body1.m_7495_();

        // Each stack block is checked on its own, so body1 and body2 may be two different blocks
        // among the eight that isCopperBlock accepts.
        if (!isCopperBlock(level.m_8055_(body1))) return false;
        if (!isCopperBlock(level.m_8055_(body2))) return false;

        level.m_46961_(pumpkinPos, false);
        level.m_46961_(body1, false);
        level.m_46961_(body2, false);

        RideableGolemEntity golem = ModEntities.RIDEABLE_GOLEM.get().m_20615_(level);
        if (golem != null)
        {
            // Spawns centred on body2, the lower block.
            golem.m_7678_(body2.m_123341_() + 0.5, body2.m_123342_(), body2.m_123343_() + 0.5, 0, 0);
            level.m_7967_(golem);
            return true;
        }

        return false;
    }

    private static boolean isCopperBlock(BlockState state)
    {
        // True only when the state is one of these eight blocks. No tag is used, so a block
        // missing from this list never matches.
        return state.m_60713_(Blocks.f_152504_)
                || state.m_60713_(Blocks.f_152503_)
                || state.m_60713_(Blocks.f_152502_)
                || state.m_60713_(Blocks.f_152501_)
                || state.m_60713_(Blocks.f_152571_)
                || state.m_60713_(Blocks.f_152573_)
                || state.m_60713_(Blocks.f_152572_)
                || state.m_60713_(Blocks.f_152574_);
    }

    /**
     * Two different blocks: a beehive under the pumpkin and a honeycomb block below that. Stacking
     * them in the other order does not match.
     */
    private static boolean trySpawnBeehiveGolem(ServerLevel level, BlockPos pumpkinPos)
    {
        BlockPos body = pumpkinPos.m_7495_();
        BlockPos base = body.m_7495_();

        if (!level.m_8055_(body).m_60713_(Blocks.f_50718_)) return false;
        // The base check runs only after body passed, and both must pass before anything is
        // removed.
        if (!level.m_8055_(base).m_60713_(Blocks.f_50353_)) return false;

        level.m_46961_(pumpkinPos, false);
        level.m_46961_(body, false);
        level.m_46961_(base, false);

        BeehiveGolemEntity golem = ModEntities.BEEHIVE_GOLEM.get().m_20615_(level);
        if (golem != null)
        {
            // The golem spawns centred on base, the lower of the two blocks, not on the body block
            // above it.
            golem.m_7678_(base.m_123341_() + 0.5, base.m_123342_(), base.m_123343_() + 0.5, 0, 0);
            level.m_7967_(golem);
            return true;
        }

        return false;
    }
}
