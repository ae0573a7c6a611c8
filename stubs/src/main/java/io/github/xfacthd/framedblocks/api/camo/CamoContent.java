// Stand-in for FramedBlocks' CamoContent.
package io.github.xfacthd.framedblocks.api.camo;

import net.minecraft.world.level.block.state.BlockState;

public class CamoContent {
    private final BlockState state;

    public CamoContent(BlockState state) {
        this.state = state;
    }

    public boolean isEmpty() {
        return state.isAir();
    }

    public BlockState getAppearanceState() {
        return state;
    }
}
