/*
 * Finds the block state a framed block is disguised as, so map rendering can draw that state
 * instead of the frame. isFramedBlock filters states by block class name or registry namespace and
 * caches the verdict for each block. resolveCamoState then fetches the block entity and hands it
 * to a MethodAccessor kept for that entity's class. The accessor probes camo getters by reflection
 * in a fixed order, and each raw camo object is unwrapped through extractBlockStateFromCamo and
 * extractBlockStateFromContent. Both caches are concurrent maps filled lazily and never cleared,
 * and errors along the path fall back to the original state.
 */
package dev.evnovik;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

/**
 * Resolves the camouflage {@link BlockState} of framed blocks. This helper inspects the
 * underlying block entity through reflection and returns the camouflage state so map
 * renderers can paint with the camouflage material instead of the frame itself.
 */
public final class FramedCamoResolver {

    /**
     * One accessor per exact block entity class, built on first sight by MethodAccessor.create, so
     * reflective lookups run once per class rather than on every call.
     */
    private static final Map<Class<?>, MethodAccessor> ACCESSOR_CACHE = new ConcurrentHashMap<>();
    /**
     * Verdict of the name and registry checks per Block instance; a block judged not framed stays
     * that way for as long as the cache lives.
     */
    private static final Map<Block, Boolean> FRAMED_BLOCK_CACHE = new ConcurrentHashMap<>();

    private FramedCamoResolver() {
    }

    /**
     * Checks if a BlockState represents a framed block that may have camouflage.
     */
    public static boolean isFramedBlock(final BlockState state) {
        if (state == null) {
            return false;
        }
        // States without a block entity cannot carry a camo, so they are rejected before the cache
        // is touched.
        if (!state.hasBlockEntity()) {
            return false;
        }

        final Block block = state.getBlock();
        return FRAMED_BLOCK_CACHE.computeIfAbsent(block, b -> {
            // Check for Framed Blocks mod blocks
            final String className = b.getClass().getName();
            // Substring match on the fully qualified class name, so any class whose package or
            // simple name contains the text Framed counts, with no registry check.
            if (className.contains("framedblocks") || className.contains("Framed")) {
                return true;
            }

            // Check registry key
            try {
                // Fallback for classes whose name gives no hint: the text form of the registry key
                // must start with the framedblocks namespace; an error here is swallowed and the
                // block is cached as not framed.
                final Object id = BuiltInRegistries.BLOCK.getKey(b);
                if (id != null && id.toString().startsWith("framedblocks:")) {
                    return true;
                }
            } catch (final Throwable ignored) {
            }

            return false;
        });
    }

    /**
     * Resolves the camouflage BlockState for a framed block at the given position.
     * If the block is not a framed block or has no camo, returns the original state.
     */
    public static BlockState resolveCamoState(final BlockGetter world, final BlockPos pos, final BlockState state) {
        // Null inputs are passed straight back, so a caller gets whatever state it gave, which may
        // be null.
        if (world == null || pos == null || state == null) {
            return state;
        }

        // Only check framed blocks, not other block entity blocks
        if (!isFramedBlock(state)) {
            return state;
        }

        try {
            final BlockEntity blockEntity = world.getBlockEntity(pos);
            if (blockEntity == null) {
                return state;
            }

            // Try to get camo from the block entity
            final BlockState camo = resolveFromBlockEntity(blockEntity, state);
            // The accessor returns the original state when it finds nothing, and the identity test
            // maps that case back to the untouched input; air is refused so a frame is never drawn
            // as empty.
            if (camo == null || camo.isAir() || camo == state) {
                return state; // No valid camo, return original
            }

            return camo;
        } catch (final Throwable ignored) {
            // Gracefully return original state on any error
            return state;
        }
    }

    private static BlockState resolveFromBlockEntity(final BlockEntity blockEntity, final BlockState originalState) {
        // Subclasses get their own entry because the key is the exact runtime class of the entity.
        final MethodAccessor accessor = ACCESSOR_CACHE.computeIfAbsent(blockEntity.getClass(), MethodAccessor::create);
        return accessor.resolve(blockEntity, originalState);
    }

    /**
     * Turns the object a camo container holds into a block state, trying block getters first and
     * then a fluid getter, with getResource looked up only when no getFluid exists. It returns
     * null when none of the getters exist, all yield air or non-state values, or any call throws.
     */
    private static BlockState extractBlockStateFromContent(final Object content) {
        if (content == null) {
            return null;
        }

        final Class<?> contentClass = content.getClass();
        
        try {
            // Try getAsBlockState method
            final Method getAsBlockStateMethod = findMethod(contentClass, "getAsBlockState");
            if (getAsBlockStateMethod != null) {
                final Object blockStateObj = getAsBlockStateMethod.invoke(content);
                if (blockStateObj instanceof BlockState blockState && !blockState.isAir()) {
                    return blockState;
                }
            }

            // Try getAppearanceState method
            final Method getAppearanceStateMethod = findMethod(contentClass, "getAppearanceState");
            if (getAppearanceStateMethod != null) {
                final Object blockStateObj = getAppearanceStateMethod.invoke(content);
                if (blockStateObj instanceof BlockState blockState && !blockState.isAir()) {
                    return blockState;
                }
            }

            // Check if it's a fluid
            Method getFluidMethod = findMethod(contentClass, "getFluid");
            if (getFluidMethod == null) {
                getFluidMethod = findMethod(contentClass, "getResource");
            }
            if (getFluidMethod != null) {
                final Object fluidObj = getFluidMethod.invoke(content);
                if (fluidObj instanceof Fluid fluid) {
                    // A fluid is converted from its default fluid state to the block state that
                    // represents it.
                    final BlockState fluidState = fluid.defaultFluidState().createLegacyBlock();
                    if (fluidState != null && !fluidState.isAir()) {
                        return fluidState;
                    }
                }
            }
        } catch (final Throwable ignored) {
        }

        return null;
    }

    /**
     * A BlockState is returned as is, even air, because callers filter air afterwards. Since
     * extractBlockStateFromContent catches its own errors, a failure inside it still lets getState
     * run, but an exception from invoking getContent itself skips getState and yields null.
     */
    private static BlockState extractBlockStateFromCamo(final Object camo) {
        if (camo == null) {
            return null;
        }

        // Direct BlockState
        if (camo instanceof BlockState blockState) {
            return blockState;
        }

        try {
            // CamoContainer or similar
            final Method getContentMethod = findMethod(camo.getClass(), "getContent");
            if (getContentMethod != null) {
                final Object content = getContentMethod.invoke(camo);
                final BlockState extracted = extractBlockStateFromContent(content);
                if (extracted != null) {
                    return extracted;
                }
            }

            // Try getState directly
            final Method getStateMethod = findMethod(camo.getClass(), "getState");
            if (getStateMethod != null) {
                final Object state = getStateMethod.invoke(camo);
                if (state instanceof BlockState blockState && !blockState.isAir()) {
                    return blockState;
                }
            }
        } catch (final Throwable ignored) {
        }

        return null;
    }

    /**
     * Walks the class and each superclass, stopping before Object, and checks declared methods and
     * then the interfaces that class directly implements, so private and inherited methods are
     * found. Parameter types must match exactly, and no params means zero arguments. For example,
     * getCamo with BlockState.class is missing on a subclass, so the search falls through to the
     * parent that declares it; the first match is made accessible and returned, else null.
     */
    private static Method findMethod(final Class<?> clazz, final String name, final Class<?>... params) {
        Class<?> current = clazz;
        while (current != null && current != Object.class) {
            try {
                final Method method = current.getDeclaredMethod(name, params);
                method.setAccessible(true);
                return method;
            } catch (final NoSuchMethodException ignored) {
                // Try interfaces
                for (final Class<?> iface : current.getInterfaces()) {
                    try {
                        final Method method = iface.getDeclaredMethod(name, params);
                        method.setAccessible(true);
                        return method;
                    } catch (final NoSuchMethodException ignored2) {
                    }
                }
                current = current.getSuperclass();
            }
        }
        return null;
    }

    /**
     * Any field may be null when the entity class lacks that method, and resolve skips null
     * getters.
     */
    private static class MethodAccessor {
        private final Method getCamoWithStateMethod;
        private final Method getCamoNoArgMethod;
        private final Method getCamoTwoMethod;
        private final Method getCamoStateMethod;
        private final Method getStateCacheMethod;
        private final Method getTopInteractionModeMethod;

        private MethodAccessor(
            final Method getCamoWithStateMethod,
            final Method getCamoNoArgMethod,
            final Method getCamoTwoMethod,
            final Method getCamoStateMethod,
            final Method getStateCacheMethod,
            final Method getTopInteractionModeMethod
        ) {
            this.getCamoWithStateMethod = getCamoWithStateMethod;
            this.getCamoNoArgMethod = getCamoNoArgMethod;
            this.getCamoTwoMethod = getCamoTwoMethod;
            this.getCamoStateMethod = getCamoStateMethod;
            this.getStateCacheMethod = getStateCacheMethod;
            this.getTopInteractionModeMethod = getTopInteractionModeMethod;
        }

        public static MethodAccessor create(final Class<?> beClass) {
            final Method withState = findMethod(beClass, "getCamo", BlockState.class);
            final Method noArg = findMethod(beClass, "getCamo");
            final Method camoTwo = findMethod(beClass, "getCamoTwo");
            final Method camoState = findMethod(beClass, "getCamoState");
            final Method stateCache = findMethod(beClass, "getStateCache");
            // The top interaction mode is looked up on the declared return type of getStateCache,
            // not on the runtime value, and only when getStateCache exists, so a non-null topMode
            // implies a non-null stateCache.
            final Method topMode = stateCache == null ? null : findMethod(stateCache.getReturnType(), "getTopInteractionMode");

            return new MethodAccessor(withState, noArg, camoTwo, camoState, stateCache, topMode);
        }

        /**
         * Tries getCamo with the state, then getCamoTwo only when the top interaction mode is
         * SECOND, which puts it ahead of the first camo, then the no-arg getCamo, then
         * getCamoState. A candidate wins only if it is non-null, not air and not the same instance
         * as originalState. An exception at any step ends the search, so later sources are skipped
         * and originalState is returned.
         */
        public BlockState resolve(final BlockEntity blockEntity, final BlockState originalState) {
            try {
                // Try getCamo with state
                if (getCamoWithStateMethod != null) {
                    final Object camo = getCamoWithStateMethod.invoke(blockEntity, originalState);
                    final BlockState blockState = extractBlockStateFromCamo(camo);
                    if (blockState != null && !blockState.isAir() && blockState != originalState) {
                        return blockState;
                    }
                }

                // Try getCamoTwo when the second block shows on top
                if (getCamoTwoMethod != null && isSecondOnTop(blockEntity)) {
                    final Object camoTwo = getCamoTwoMethod.invoke(blockEntity);
                    final BlockState bsTwo = extractBlockStateFromCamo(camoTwo);
                    if (bsTwo != null && !bsTwo.isAir() && bsTwo != originalState) {
                        return bsTwo;
                    }
                }

                // Try getCamo without args
                if (getCamoNoArgMethod != null) {
                    final Object camo = getCamoNoArgMethod.invoke(blockEntity);
                    final BlockState blockState = extractBlockStateFromCamo(camo);
                    if (blockState != null && !blockState.isAir() && blockState != originalState) {
                        return blockState;
                    }
                }

                // Try getCamoState
                if (getCamoStateMethod != null) {
                    final Object state = getCamoStateMethod.invoke(blockEntity);
                    if (state instanceof BlockState blockState && !blockState.isAir() && blockState != originalState) {
                        return blockState;
                    }
                }
            } catch (final Throwable ignored) {
                // Silently fail and return original state
            }

            return originalState;
        }

        private boolean isSecondOnTop(final BlockEntity blockEntity) {
            try {
                // The text form of the mode is compared, so any value whose toString is SECOND
                // matches, while a null mode becomes the text null and gives false.
                return getTopInteractionModeMethod != null && "SECOND".equals(String.valueOf(getTopInteractionModeMethod.invoke(getStateCacheMethod.invoke(blockEntity))));
            } catch (final Throwable ignored) {
                return false;
            }
        }
    }
}
