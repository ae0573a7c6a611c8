// Stand-in for FramedBlocks' FramedBlockEntity.
package io.github.xfacthd.framedblocks.api.block.blockentity;

import io.github.xfacthd.framedblocks.api.camo.CamoContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class FramedBlockEntity extends BlockEntity implements IFramedBlockEntity {
    private final CamoContainer<?, ?> camo;

    public FramedBlockEntity(BlockPos pos, CamoContainer<?, ?> camo) {
        super(pos);
        this.camo = camo;
    }

    @Override
    public CamoContainer<?, ?> getCamo(BlockState state) {
        return getCamo();
    }

    @Override
    public CamoContainer<?, ?> getCamo() {
        return camo;
    }
}
