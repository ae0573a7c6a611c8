// Stand-in for Minecraft's LevelChunk.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk {
    private final Level level;

    public LevelChunk(Level level) {
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }

    public BlockState getBlockState(BlockPos pos) {
        // Reads the whole level with no chunk bounds, unlike Minecraft's chunk sections.
        return level.getBlockState(pos);
    }
}
