// Stand-in for FramedBlocks' CamoContainer.
package io.github.xfacthd.framedblocks.api.camo;

import net.minecraft.world.level.block.Blocks;

public class CamoContainer<C extends CamoContent, T> {

    public static final CamoContainer<?, ?> EMPTY = new CamoContainer<>(new CamoContent(Blocks.AIR.defaultBlockState()));

    private final C content;

    public CamoContainer(C content) {
        this.content = content;
    }

    public C getContent() {
        return content;
    }
}
