// Stand-in for FramedBlocks' IFramedBlock.
package io.github.xfacthd.framedblocks.api.block;

public interface IFramedBlock {
}
