// Stand-in for the host's LootParams (Minecraft/Forge are not served here): the parameters of one loot roll.
package net.minecraft.world.level.storage.loot;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootParams {
    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new IdentityHashMap<>();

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

        /** getOptionalParameter: the value, or null. */
        @SuppressWarnings("unchecked")
        public <T> T m_287159_(LootContextParam<T> param) {
            return (T) this.params.get(param);
        }
    }
}
