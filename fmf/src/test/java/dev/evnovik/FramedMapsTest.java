/*
 * Tests the camo lookup across more inputs: map lookups whichever of chunk, ChunkMD world or
 * client level holds the data, framed-block detection, double-block halves and fluid camos. It
 * also covers falling back to the given state when there is no level, no camo, or an exception. A
 * new test instance per method gives each test its own Level, but the client level set on
 * Minecraft's static instance carries over.
 */
package dev.evnovik;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.xfacthd.framedblocks.api.block.blockentity.FramedBlockEntity;
import io.github.xfacthd.framedblocks.api.block.blockentity.FramedDoubleBlockEntity;
import io.github.xfacthd.framedblocks.api.camo.CamoContainer;
import io.github.xfacthd.framedblocks.api.camo.CamoContent;
import io.github.xfacthd.framedblocks.common.block.FramedBlock;

import journeymap.client.model.block.BlockMD;
import journeymap.client.model.chunk.ChunkMD;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.Fluid;

import org.junit.jupiter.api.Test;

class FramedMapsTest {
    private final Level level = new Level();
    private final BlockPos pos = new BlockPos(0, 64, 0);
    private final BlockPos plainPos = new BlockPos(1, 64, 0);
    private final BlockState frame = new FramedBlock("framed_cube").defaultBlockState();
    private final BlockState stone = new Block("minecraft:stone", false).defaultBlockState();
    private final BlockState water = new Block("minecraft:water", false).defaultBlockState();

    private BlockState resolve(final BlockEntity blockEntity) {
        level.setBlockEntity(blockEntity);
        return FramedCamoResolver.resolveCamoState(level, pos, frame);
    }

    private static CamoContainer<?, ?> camo(final BlockState state) {
        return new CamoContainer<>(new CamoContent(state));
    }

    @Test
    void mapPaintsTheCamoWhereverTheStateAndLevelComeFrom() {
        final LevelChunk chunk = new LevelChunk(level);
        level.setBlock(pos, frame);
        level.setBlock(plainPos, stone);
        level.setBlockEntity(new FramedBlockEntity(pos, camo(water)));
        // The client level is a second, empty Level, where pos reads as air, so the water expected
        // below must come from the chunk or the ChunkMD's world.
        Minecraft.getInstance().level = new Level();
        assertSame(BlockMD.get(water), BlockMD.getBlockMD(new ChunkMD(chunk, level), pos));
        assertSame(BlockMD.get(stone), BlockMD.getBlockMD(new ChunkMD(chunk, level), plainPos));
        assertSame(BlockMD.get(water), BlockMD.getBlockMD(new ChunkMD(null, level), pos));
        // With a null world the stub ChunkMD would read the empty client level, so water here is
        // expected to be found through the chunk.
        assertSame(BlockMD.get(water), BlockMD.getBlockMD(new ChunkMD(chunk, null), pos));
        // The client level now holds the frame, the only source left once both chunk and world are
        // null.
        Minecraft.getInstance().level = level;
        assertSame(BlockMD.get(water), BlockMD.getBlockMD(new ChunkMD(null, null), pos));
    }

    @Test
    void framedByClassNameOrRegistryKey() {
        assertTrue(FramedCamoResolver.isFramedBlock(frame));
        // A plain Block, not an IFramedBlock, that has a framedblocks key and a block entity is
        // expected to count as framed.
        assertTrue(FramedCamoResolver.isFramedBlock(new Block("framedblocks:framed_wall", true).defaultBlockState()));
        assertFalse(FramedCamoResolver.isFramedBlock(null));
        // Same namespace but no block entity, so not framed.
        assertFalse(FramedCamoResolver.isFramedBlock(new Block("framedblocks:framed_item", false).defaultBlockState()));
        // A block entity under another namespace is not enough.
        assertFalse(FramedCamoResolver.isFramedBlock(new Block("minecraft:chest", true).defaultBlockState()));
    }

    @Test
    void camoOfDoubleBlockAndFluid() {
        assertSame(stone, resolve(new FramedDoubleBlockEntity(pos, camo(stone), camo(water), FramedDoubleBlockEntity.TopInteractionMode.FIRST)));
        assertSame(water, resolve(new FramedDoubleBlockEntity(pos, camo(stone), camo(water), FramedDoubleBlockEntity.TopInteractionMode.SECOND)));
        final Fluid fluid = new Fluid(water.getBlock());
        // The appearance state is air, which the stub reports as empty; getFluid is not declared
        // on the stub CamoContent, so only this anonymous subclass has it, and water is expected
        // from the fluid's legacy block.
        assertSame(water, resolve(new FramedBlockEntity(pos, new CamoContainer<>(new CamoContent(Blocks.AIR.defaultBlockState()) {
            public Fluid getFluid() {
                return fluid;
            }
        }))));
    }

    @Test
    void originalWhenNotFramedWithoutCamoOrOnError() {
        // A null level is expected to give back the state rather than throw.
        assertSame(frame, FramedCamoResolver.resolveCamoState(null, pos, frame));
        assertSame(frame, FramedCamoResolver.resolveCamoState(level, pos, frame));
        assertSame(frame, resolve(new FramedBlockEntity(pos, CamoContainer.EMPTY)));
        // A getCamo that throws must still yield the frame, so failures inside the lookup fall
        // back to the given state.
        assertSame(frame, resolve(new FramedBlockEntity(pos, camo(stone)) {
            @Override
            public CamoContainer<?, ?> getCamo() {
                throw new IllegalStateException();
            }
        }));
        // pos still holds the framed entity from the line before, but stone is not framed, so it
        // comes back unchanged.
        assertSame(stone, FramedCamoResolver.resolveCamoState(level, pos, stone));
    }
}
