/*
 * Registers the mod for the client side only and logs one line when the loader constructs it.
 */
package dev.evnovik.neoforge;

import dev.evnovik.EvnoVik;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;

@Mod(value = EvnoVik.MOD_ID, dist = Dist.CLIENT)
public final class EvnoVikNeoForge {

    public EvnoVikNeoForge() {
        EvnoVik.LOGGER.info("[Framed Maps Fix] Initialized NeoForge client hooks.");
    }
}
