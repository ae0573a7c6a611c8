// Stand-in for Minecraft's client: constructs the client @Mod class named on the command line,
// places a few blocks and prints what JourneyMap paints for each.
package net.minecraft.client.main;

import java.util.Arrays;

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
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;

public final class Main {

    public static void main(String[] args) throws Exception {
        Class<?> modClass = Class.forName(args[0]);
        Mod mod = modClass.getAnnotation(Mod.class);
        // The mod class is built only through a public no-argument constructor; NeoForge can also
        // pass the mod's event bus, container or dist to a constructor.
        if (mod != null && Arrays.asList(mod.dist()).contains(Dist.CLIENT)) {
            modClass.getConstructor().newInstance();
        }

        Level level = new Level();
        Block stone = new Block("minecraft:stone", false);
        BlockPos[] positions = {new BlockPos(0, 64, 0), new BlockPos(1, 64, 0), new BlockPos(2, 64, 0), new BlockPos(3, 64, 0)};
        place(level, new FramedBlockEntity(positions[0], camo(stone)), "framed_cube");
        place(level, new FramedDoubleBlockEntity(positions[1], camo(stone), camo(new Block("minecraft:oak_planks", false)),
                FramedDoubleBlockEntity.TopInteractionMode.SECOND), "framed_double_slab");
        place(level, new FramedBlockEntity(positions[2], CamoContainer.EMPTY), "framed_slab");
        level.setBlock(positions[3], new Block("minecraft:grass_block", false).defaultBlockState());
        Minecraft.getInstance().level = level;

        ChunkMD chunkMd = new ChunkMD(new LevelChunk(level), level);
        for (BlockPos pos : positions) {
            System.out.println(level.getBlockState(pos) + " at " + pos + ": map paints " + BlockMD.getBlockMD(chunkMd, pos).getBlockState());
        }
    }

    private static void place(Level level, FramedBlockEntity blockEntity, String name) {
        level.setBlock(blockEntity.getBlockPos(), new FramedBlock(name).defaultBlockState());
        level.setBlockEntity(blockEntity);
    }

    private static CamoContainer<?, ?> camo(Block block) {
        return new CamoContainer<>(new CamoContent(block.defaultBlockState()));
    }
}
