// Stand-in for the host's GameRules (Minecraft/Forge are not served here): the world's rule values by key.
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;

public class GameRules {
    /**
     * Only four rules are defined here, while the game defines many more.
     */
    private static final Map<GameRules.Key<?>, Supplier<? extends GameRules.Value<?>>> DEFAULTS = new LinkedHashMap<>();

    public static final GameRules.Key<GameRules.BooleanValue> f_46133_ = bool("keepInventory", false);
    public static final GameRules.Key<GameRules.BooleanValue> f_46136_ = bool("doTileDrops", true);
    public static final GameRules.Key<GameRules.BooleanValue> f_46140_ = bool("doDaylightCycle", true);
    public static final GameRules.Key<GameRules.IntegerValue> f_46143_ = integer("randomTickSpeed", 3);

    private final Map<GameRules.Key<?>, GameRules.Value<?>> rules = new LinkedHashMap<>();

    public GameRules() {
        for (Map.Entry<GameRules.Key<?>, Supplier<? extends GameRules.Value<?>>> entry : DEFAULTS.entrySet()) {
            this.rules.put(entry.getKey(), entry.getValue().get());
        }
    }

    private static GameRules.Key<GameRules.BooleanValue> bool(String id, boolean value) {
        GameRules.Key<GameRules.BooleanValue> key = new Key<>(id);
        DEFAULTS.put(key, () -> new BooleanValue(value));
        return key;
    }

    private static GameRules.Key<GameRules.IntegerValue> integer(String id, int value) {
        GameRules.Key<GameRules.IntegerValue> key = new Key<>(id);
        DEFAULTS.put(key, () -> new IntegerValue(value));
        return key;
    }

    /** getRule. */
    @SuppressWarnings("unchecked")
    public <T extends GameRules.Value<T>> T m_46170_(GameRules.Key<T> key) {
        return (T) this.rules.get(key);
    }

    /** getBoolean. */
    public boolean m_46207_(GameRules.Key<GameRules.BooleanValue> key) {
        return this.m_46170_(key).m_46223_();
    }

    /** getInt. */
    public int m_46215_(GameRules.Key<GameRules.IntegerValue> key) {
        return this.m_46170_(key).m_46288_();
    }

    /** createTag: every rule as a string. */
    public CompoundTag m_46163_() {
        CompoundTag tag = new CompoundTag();
        this.rules.forEach((key, value) -> tag.m_128359_(key.m_46328_(), value.m_5831_()));
        return tag;
    }

    /** loadFromTag. */
    public void m_46183_(CompoundTag tag) {
        this.rules.forEach((key, value) -> {
            if (tag.m_128441_(key.m_46328_())) {
                value.m_7377_(tag.m_128461_(key.m_46328_()));
            }
        });
    }

    public static final class Key<T extends GameRules.Value<T>> {
        private final String id;

        Key(String id) {
            this.id = id;
        }

        /** getId. */
        public String m_46328_() {
            return this.id;
        }

        @Override
        public String toString() {
            return this.id;
        }
    }

    /**
     * The game's values also have setters, copying and change callbacks; here a value changes only
     * through loadFromTag.
     */
    public abstract static class Value<T extends GameRules.Value<T>> {
        /** serialize. */
        public abstract String m_5831_();

        /** deserialize. */
        protected abstract void m_7377_(String value);

        @Override
        public String toString() {
            return this.m_5831_();
        }
    }

    public static class BooleanValue extends GameRules.Value<GameRules.BooleanValue> {
        private boolean value;

        public BooleanValue(boolean value) {
            this.value = value;
        }

        /** get. */
        public boolean m_46223_() {
            return this.value;
        }

        @Override
        public String m_5831_() {
            return Boolean.toString(this.value);
        }

        @Override
        protected void m_7377_(String text) {
            this.value = Boolean.parseBoolean(text);
        }
    }

    public static class IntegerValue extends GameRules.Value<GameRules.IntegerValue> {
        private int value;

        public IntegerValue(int value) {
            this.value = value;
        }

        /** get. */
        public int m_46288_() {
            return this.value;
        }

        @Override
        public String m_5831_() {
            return Integer.toString(this.value);
        }

        @Override
        protected void m_7377_(String text) {
            try {
                // The game logs a warning and sets the rule to 0 on an unreadable number; here the
                // current value stays.
                this.value = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                // An unreadable saved value keeps the current one, as in the game.
            }
        }
    }
}
