/*
 * Hooks JourneyMap's per-position BlockMD lookup so that framed blocks are mapped by their
 * camouflage state. The head callback reads the chunk's state at pos and resolves it through
 * FramedCamoResolver. Only when a different state comes back does it return that state's BlockMD,
 * which cancels the default lookup.
 */
package dev.evnovik.mixin;

import dev.evnovik.FramedCamoResolver;

import journeymap.client.model.block.BlockMD;
import journeymap.client.model.chunk.ChunkMD;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = BlockMD.class, remap = false)
public abstract class JourneyMapBlockMDMixin {

    /**
     * The mixin binds this shadow to BlockMD's own static lookup by state, so this body is never
     * run.
     */
    @Shadow(remap = false)
    public static BlockMD get(BlockState blockState) {
        throw new AssertionError();
    }

    @Inject(method = "getBlockMD(Ljourneymap/client/model/chunk/ChunkMD;Lnet/minecraft/core/BlockPos;)Ljourneymap/client/model/block/BlockMD;", at = @At("HEAD"), cancellable = true)
    private static void evnovik$useFramedCamoState(ChunkMD chunkMd, BlockPos pos, CallbackInfoReturnable<BlockMD> cir) {
        try {
            LevelChunk chunk = chunkMd.getChunk();
            BlockState original = chunkMd.getChunkBlockState(pos);
            BlockState camo = FramedCamoResolver.resolveCamoState(chunk.getLevel(), pos, original);
            // The resolver returns the original instance itself when no camo applies, so an
            // identity check is enough to let the default lookup go on.
            if (camo != original) {
                cir.setReturnValue(get(camo));
            }
        } catch (RuntimeException ignored) {
            // On any failure, fall through to JourneyMap's default lookup
        }
    }
}
