// Stand-in for JourneyMap's BlockMD.
package journeymap.client.model.block;

import java.util.HashMap;
import java.util.Map;

import journeymap.client.model.chunk.ChunkMD;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockMD {
    private static final Map<BlockState, BlockMD> CACHE = new HashMap<>();

    private final BlockState blockState;

    private BlockMD(BlockState blockState) {
        this.blockState = blockState;
    }

    public static BlockMD get(BlockState blockState) {
        return CACHE.computeIfAbsent(blockState, BlockMD::new);
    }

    public static BlockMD getBlockMD(ChunkMD chunkMd, BlockPos pos) {
        return get(chunkMd.getBlockState(pos));
    }

    public BlockState getBlockState() {
        return blockState;
    }
}
