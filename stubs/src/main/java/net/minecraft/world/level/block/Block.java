// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState defaultState;

    public Block(String key, boolean hasBlockEntity) {
        defaultState = new BlockState(this, hasBlockEntity);
        // Each construction registers itself; Minecraft registers blocks separately from
        // constructing them.
        BuiltInRegistries.BLOCK.register(key, this);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    @Override
    public String toString() {
        return BuiltInRegistries.BLOCK.getKey(this);
    }
}
