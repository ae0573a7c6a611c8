/*
 * Finds the block state that a framed block's camouflage shows, so callers can treat the framed
 * block as that block. resolveCamoState checks the block and its entity, asks resolveCamo for a
 * camo container, and falls back to the original state when there is no visible camo.
 */
package dev.evnovik;

import io.github.xfacthd.framedblocks.api.block.IFramedBlock;
import io.github.xfacthd.framedblocks.api.block.blockentity.FramedDoubleBlockEntity;
import io.github.xfacthd.framedblocks.api.block.blockentity.IFramedBlockEntity;
import io.github.xfacthd.framedblocks.api.camo.CamoContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class FramedCamoResolver {

    private FramedCamoResolver() {
    }

    public static BlockState resolveCamoState(BlockGetter level, BlockPos pos, BlockState original) {
        // Blocks that are not framed, or framed blocks with no framed block entity at pos, pass
        // through unchanged.
        if (!(original.getBlock() instanceof IFramedBlock) || !(level.getBlockEntity(pos) instanceof IFramedBlockEntity blockEntity)) {
            return original;
        }

        CamoContainer<?, ?> camo = resolveCamo(blockEntity, original);
        BlockState camoState = camo.getContent().getAppearanceState();

        // A null or air appearance counts as no usable camo, so the original state is returned.
        return camoState == null || camoState.isAir() || camoState.is(Blocks.AIR) ? original : camoState;
    }

    private static CamoContainer<?, ?> resolveCamo(IFramedBlockEntity blockEntity, BlockState original) {
        CamoContainer<?, ?> camo = blockEntity.getCamo(original);
        if (!camo.getContent().isEmpty()) {
            return camo;
        }

        // For a double block that has no camo for this state, its top interaction mode picks which
        // half's camo stands for the whole block.
        if (blockEntity instanceof FramedDoubleBlockEntity doubleBlockEntity) {
            return switch (doubleBlockEntity.getStateCache().getTopInteractionMode()) {
                case FIRST, BOTH -> doubleBlockEntity.getCamo();
                case SECOND -> doubleBlockEntity.getCamoTwo();
            };
        }

        return blockEntity.getCamo();
    }
}
