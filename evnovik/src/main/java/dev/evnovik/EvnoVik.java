/*
 * Registers a client-only mod entry point under the evnovik mod id.
 */
package dev.evnovik;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;

@Mod(value = EvnoVik.MOD_ID, dist = Dist.CLIENT)
public final class EvnoVik {

    public static final String MOD_ID = "evnovik";
}
