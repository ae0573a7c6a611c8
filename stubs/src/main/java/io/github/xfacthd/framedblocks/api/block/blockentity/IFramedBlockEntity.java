// Stand-in for FramedBlocks' IFramedBlockEntity.
package io.github.xfacthd.framedblocks.api.block.blockentity;

import io.github.xfacthd.framedblocks.api.camo.CamoContainer;

import net.minecraft.world.level.block.state.BlockState;

public interface IFramedBlockEntity {

    CamoContainer<?, ?> getCamo(BlockState state);

    CamoContainer<?, ?> getCamo();
}
