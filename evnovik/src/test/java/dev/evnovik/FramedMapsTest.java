/*
 * Tests that a framed block's camouflage is what gets resolved, both through FramedCamoResolver
 * directly and through JourneyMap's BlockMD.getBlockMD. The stub getBlockMD only wraps the level's
 * state at the position, so the framed expectation needs the program's own code to swap in the
 * camo. JUnit builds a new instance per test, so each test starts from an empty Level.
 */
package dev.evnovik;

import static org.junit.jupiter.api.Assertions.assertSame;

import io.github.xfacthd.framedblocks.api.block.blockentity.FramedBlockEntity;
import io.github.xfacthd.framedblocks.api.block.blockentity.FramedDoubleBlockEntity;
import io.github.xfacthd.framedblocks.api.block.blockentity.FramedDoubleBlockEntity.TopInteractionMode;
import io.github.xfacthd.framedblocks.api.camo.CamoContainer;
import io.github.xfacthd.framedblocks.api.camo.CamoContent;
import io.github.xfacthd.framedblocks.common.block.FramedBlock;

import journeymap.client.model.block.BlockMD;
import journeymap.client.model.chunk.ChunkMD;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import org.junit.jupiter.api.Test;

class FramedMapsTest {
    private final Level level = new Level();
    private final BlockPos pos = new BlockPos(0, 64, 0);
    private final BlockState frame = new FramedBlock("framed_cube").defaultBlockState();
    private final BlockState stone = new Block("minecraft:stone", false).defaultBlockState();
    private final BlockState planks = new Block("minecraft:oak_planks", false).defaultBlockState();

    /**
     * Registers the block entity at pos without placing a block there; the resolver is handed the
     * frame state directly.
     */
    private BlockState resolve(BlockEntity blockEntity) {
        level.setBlockEntity(blockEntity);
        return FramedCamoResolver.resolveCamoState(level, pos, frame);
    }

    /**
     * The first half is stone and the second is planks, so the expected state shows which half was
     * picked; the stub double entity's getCamo(state) gives EMPTY, leaving the halves as the only
     * camo source.
     */
    private FramedDoubleBlockEntity doubleBlock(TopInteractionMode mode) {
        return new FramedDoubleBlockEntity(pos, new CamoContainer<>(new CamoContent(stone)), new CamoContainer<>(new CamoContent(planks)), mode);
    }

    @Test
    void mapPaintsTheCamoOfAFramedBlock() {
        BlockPos plainPos = new BlockPos(1, 64, 0);
        level.setBlock(pos, frame);
        level.setBlock(plainPos, planks);
        level.setBlockEntity(new FramedBlockEntity(pos, new CamoContainer<>(new CamoContent(stone))));
        // The chunk and the ChunkMD both read this one level, so they see the frame and planks
        // just placed.
        ChunkMD chunkMd = new ChunkMD(new LevelChunk(level), level);
        assertSame(BlockMD.get(stone), BlockMD.getBlockMD(chunkMd, pos));
        // Planks has no block entity, so its own state is expected unchanged.
        assertSame(BlockMD.get(planks), BlockMD.getBlockMD(chunkMd, plainPos));
        // no chunk: the RuntimeException on the way leaves JourneyMap's own answer
        assertSame(BlockMD.get(frame), BlockMD.getBlockMD(new ChunkMD(null, level), pos));
    }

    @Test
    void emptyDoubleCamoFollowsTheTopInteractionMode() {
        assertSame(stone, resolve(doubleBlock(TopInteractionMode.FIRST)));
        assertSame(stone, resolve(doubleBlock(TopInteractionMode.BOTH)));
        assertSame(planks, resolve(doubleBlock(TopInteractionMode.SECOND)));
    }

    @Test
    void originalWhenNotFramedOrWithoutCamo() {
        // No block entity has been set yet in this test, so the frame itself comes back.
        assertSame(frame, FramedCamoResolver.resolveCamoState(level, pos, frame));
        // EMPTY holds air, which the stub CamoContent reports as empty.
        assertSame(frame, resolve(new FramedBlockEntity(pos, CamoContainer.EMPTY)));
        level.setBlockEntity(doubleBlock(TopInteractionMode.FIRST));
        // A framed entity now sits at pos, but the state passed is planks, which is not framed, so
        // the entity is expected to be ignored.
        assertSame(planks, FramedCamoResolver.resolveCamoState(level, pos, planks));
    }
}
