// Stand-in for a FramedBlocks framed block.
package io.github.xfacthd.framedblocks.common.block;

import io.github.xfacthd.framedblocks.api.block.IFramedBlock;

import net.minecraft.world.level.block.Block;

public class FramedBlock extends Block implements IFramedBlock {

    public FramedBlock(String name) {
        super("framedblocks:" + name, true);
    }
}
