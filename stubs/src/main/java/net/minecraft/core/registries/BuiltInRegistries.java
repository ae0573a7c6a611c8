// Stand-in for Minecraft's built-in registries.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {

    public static final Registry BLOCK = new Registry();

    private BuiltInRegistries() {
    }

    public static final class Registry {
        private final Map<Block, String> keys = new HashMap<>();

        public void register(String key, Block block) {
            keys.put(block, key);
        }

        /**
         * Gives a String, null if unregistered; Minecraft's defaulted block registry gives a
         * ResourceLocation, falling back to air.
         */
        public String getKey(Block block) {
            return keys.get(block);
        }
    }
}
