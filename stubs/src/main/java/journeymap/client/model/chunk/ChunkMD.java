// Stand-in for JourneyMap's ChunkMD.
package journeymap.client.model.chunk;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public class ChunkMD {
    private final LevelChunk chunk;
    private final Level world;

    public ChunkMD(LevelChunk chunk, Level world) {
        this.chunk = chunk;
        this.world = world;
    }

    public LevelChunk getChunk() {
        return chunk;
    }

    public boolean hasChunk() {
        return chunk != null;
    }

    public BlockState getChunkBlockState(BlockPos pos) {
        return chunk.getBlockState(pos);
    }

    public BlockState getBlockState(BlockPos pos) {
        return (world != null ? world : Minecraft.getInstance().level).getBlockState(pos);
    }

    public Level getWorld() {
        return world;
    }
}
