// Stand-in for Minecraft's client instance.
package net.minecraft.client;

import net.minecraft.world.level.Level;

public class Minecraft {
    /**
     * Never null here; Minecraft's getInstance is null until the client is constructed.
     */
    private static final Minecraft INSTANCE = new Minecraft();

    public Level level;

    public static Minecraft getInstance() {
        return INSTANCE;
    }
}
