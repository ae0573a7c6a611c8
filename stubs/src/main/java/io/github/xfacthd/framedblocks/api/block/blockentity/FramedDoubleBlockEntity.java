// Stand-in for FramedBlocks' FramedDoubleBlockEntity.
package io.github.xfacthd.framedblocks.api.block.blockentity;

import io.github.xfacthd.framedblocks.api.camo.CamoContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class FramedDoubleBlockEntity extends FramedBlockEntity {
    private final CamoContainer<?, ?> camoTwo;
    private final StateCache stateCache;

    public FramedDoubleBlockEntity(BlockPos pos, CamoContainer<?, ?> camo, CamoContainer<?, ?> camoTwo, TopInteractionMode mode) {
        super(pos, camo);
        this.camoTwo = camoTwo;
        this.stateCache = new StateCache(mode);
    }

    // The double block's own state is neither of its two halves
    @Override
    public CamoContainer<?, ?> getCamo(BlockState state) {
        return CamoContainer.EMPTY;
    }

    public CamoContainer<?, ?> getCamoTwo() {
        return camoTwo;
    }

    public StateCache getStateCache() {
        return stateCache;
    }

    public enum TopInteractionMode {
        FIRST,
        SECOND,
        BOTH
    }

    public record StateCache(TopInteractionMode topInteractionMode) {

        public TopInteractionMode getTopInteractionMode() {
            return topInteractionMode;
        }
    }
}
