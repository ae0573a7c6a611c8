// Stand-in for Minecraft's BlockState.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockState {
    private final Block block;
    private final boolean hasBlockEntity;

    public BlockState(Block block, boolean hasBlockEntity) {
        this.block = block;
        this.hasBlockEntity = hasBlockEntity;
    }

    public Block getBlock() {
        return block;
    }

    public boolean isAir() {
        // Only Blocks.AIR counts; Minecraft also treats cave and void air as air.
        return block == Blocks.AIR;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean hasBlockEntity() {
        return hasBlockEntity;
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
