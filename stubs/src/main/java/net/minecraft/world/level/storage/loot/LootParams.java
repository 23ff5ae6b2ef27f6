// Stand-in for the host's LootParams (Minecraft/Forge are not served here): the parameters of one loot roll.
package net.minecraft.world.level.storage.loot;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootParams {
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params;
    private final float luck;

    LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params, float luck) {
        this.level = level;
        this.params = params;
        this.luck = luck;
    }

    /** getLevel. */
    public ServerLevel m_287182_() {
        return this.level;
    }

    /** hasParam. */
    public boolean m_287217_(LootContextParam<?> param) {
        return this.params.containsKey(param);
    }

    /** getParameter. */
    @SuppressWarnings("unchecked")
    public <T> T m_287238_(LootContextParam<T> param) {
        T value = (T) this.params.get(param);
        if (value == null) {
            throw new NoSuchElementException(param.m_81284_().toString());
        }
        return value;
    }

    /** getParamOrNull. */
    @SuppressWarnings("unchecked")
    public <T> T m_287251_(LootContextParam<T> param) {
        return (T) this.params.get(param);
    }

    /** getLuck. */
    public float m_287276_() {
        return this.luck;
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new IdentityHashMap<>();
        private float luck;

        public Builder(ServerLevel level) {
            this.level = level;
        }

        /** getLevel. */
        public ServerLevel m_287258_() {
            return this.level;
        }

        /** withParameter. */
        public <T> LootParams.Builder m_287286_(LootContextParam<T> param, T value) {
            this.params.put(param, value);
            return this;
        }

        /** withOptionalParameter: a null value removes the parameter. */
        public <T> LootParams.Builder m_287289_(LootContextParam<T> param, T value) {
            if (value == null) {
                this.params.remove(param);
            } else {
                this.params.put(param, value);
            }
            return this;
        }

        /** getParameter: throws when the parameter is missing. */
        @SuppressWarnings("unchecked")
        public <T> T m_287261_(LootContextParam<T> param) {
            T value = (T) this.params.get(param);
            if (value == null) {
                throw new NoSuchElementException(param.m_81284_().toString());
            }
            return value;
        }

        /** getOptionalParameter: the value, or null. */
        @SuppressWarnings("unchecked")
        public <T> T m_287159_(LootContextParam<T> param) {
            return (T) this.params.get(param);
        }

        /** withLuck. */
        public LootParams.Builder m_287239_(float newLuck) {
            this.luck = newLuck;
            return this;
        }

        /** create (the parameter set is not checked here). */
        public LootParams create() {
            return new LootParams(this.level, new IdentityHashMap<>(this.params), this.luck);
        }
    }
}
