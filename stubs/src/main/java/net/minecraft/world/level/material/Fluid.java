// Stand-in for Minecraft's Fluid.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Block;

public class Fluid {
    private final FluidState defaultState;

    public Fluid(Block legacyBlock) {
        defaultState = new FluidState(legacyBlock.defaultBlockState());
    }

    public FluidState defaultFluidState() {
        return defaultState;
    }
}
