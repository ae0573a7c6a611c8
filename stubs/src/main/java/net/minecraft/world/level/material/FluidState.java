// Stand-in for Minecraft's FluidState.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final BlockState legacyBlock;

    FluidState(BlockState legacyBlock) {
        this.legacyBlock = legacyBlock;
    }

    public BlockState createLegacyBlock() {
        return legacyBlock;
    }
}
