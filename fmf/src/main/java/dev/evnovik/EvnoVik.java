/*
 * Holds the mod's shared identifier, display name and version text, plus one logger named after
 * the display name.
 */
package dev.evnovik;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class EvnoVik {
    public static final String MOD_ID = "fmf";
    public static final String MOD_NAME = "Framed Maps Fix";
    public static final String MOD_VERSION = "1.0.5";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_NAME);

    private EvnoVik() {
    }
}
