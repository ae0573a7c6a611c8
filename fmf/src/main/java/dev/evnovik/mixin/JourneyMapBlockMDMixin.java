package dev.evnovik.mixin;

import dev.evnovik.FramedCamoResolver;

import journeymap.client.model.block.BlockMD;
import journeymap.client.model.chunk.ChunkMD;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "journeymap.client.model.block.BlockMD", remap = false)
public abstract class JourneyMapBlockMDMixin {

    /**
     * The Mixin shadow resolves to the real BlockMD.get, so this body is never executed once
     * applied.
     */
    @Shadow(remap = false)
    public static BlockMD get(BlockState state) {
        throw new AssertionError();
    }

    /**
     * Inject at the start of getBlockMD to resolve the framed camo.
     * @param chunkMd The chunk metadata
     * @param pos The position in the chunk
     * @param cir The callback carrying the return value
     */
    @Inject(
        method = "getBlockMD(Ljourneymap/client/model/chunk/ChunkMD;Lnet/minecraft/core/BlockPos;)Ljourneymap/client/model/block/BlockMD;",
        at = @At("HEAD"),
        cancellable = true,
        remap = false
    )
    private static void evnovik$resolveFramedCamo(final ChunkMD chunkMd, final BlockPos pos, final CallbackInfoReturnable<BlockMD> cir) {
        // Returning without setReturnValue lets JourneyMap's own getBlockMD run unchanged.
        if (chunkMd == null || pos == null) {
            return;
        }

        try {
            // Get the actual block state from the chunk
            final BlockState original;
            // With a chunk, the state is read from the chunk itself; otherwise it comes from
            // ChunkMD.getBlockState.
            if (chunkMd.hasChunk()) {
                original = chunkMd.getChunkBlockState(pos);
            } else {
                original = chunkMd.getBlockState(pos);
            }

            // Early bail out: only process framed blocks
            if (original == null || !FramedCamoResolver.isFramedBlock(original)) {
                return; // Let JourneyMap handle it
            }

            // Get the world/level
            final Level world;
            // The level for the block entity lookup is the ChunkMD's world, then the chunk's
            // level, then the client's current level.
            if (chunkMd.getWorld() != null) {
                world = chunkMd.getWorld();
            } else if (chunkMd.hasChunk() && chunkMd.getChunk() != null) {
                world = chunkMd.getChunk().getLevel();
            } else {
                world = Minecraft.getInstance().level;
            }

            if (world == null) {
                return; // Let JourneyMap handle it
            }

            // Resolve the camo state
            final BlockState camo = FramedCamoResolver.resolveCamoState(world, pos, original);
            // Identity check: the resolver returns the very same instance whenever it finds no
            // camo.
            if (camo == null || camo == original) {
                return; // No camo found, let JourneyMap handle it
            }

            // Get the BlockMD for the camo state
            final BlockMD blockMD = get(camo);
            // A null BlockMD for the camo leaves JourneyMap's answer for the frame.
            if (blockMD != null) {
                // Replace the return value with our camo-resolved BlockMD
                cir.setReturnValue(blockMD);
            }

        } catch (final Throwable ignored) {
            // Silently fail - if anything goes wrong, just let JourneyMap handle it
        }
    }
}
