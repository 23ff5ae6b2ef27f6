// Stand-in for the host's Holder (Minecraft/Forge are not served here).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** A handle on a value, either direct or a named registry entry. */
public interface Holder<T> {
    /** value(). */
    T m_203334_();

    /** A holder of a plain value with no key. */
    record Direct<T>(T value) implements Holder<T> {
        @Override
        public T m_203334_() {
            return value;
        }
    }

    /** A named entry: its key, and its value once bound. */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private T value;

        protected Reference(final ResourceKey<T> key, final T value) {
            this.key = key;
            this.value = value;
        }

        /** A reference bound at once to its value (the stand-in's registries bind on registration). */
        public static <T> Reference<T> of(final ResourceKey<T> key, final T value) {
            return new Reference<>(key, value);
        }

        /** key(). */
        public ResourceKey<T> m_205785_() {
            if (key == null) {
                throw new IllegalStateException("Trying to access unbound value '" + value + "'");
            }
            return key;
        }

        /** bindValue(value). */
        public void m_246870_(final T newValue) {
            this.value = newValue;
        }

        @Override
        public T m_203334_() {
            if (value == null) {
                throw new IllegalStateException("Trying to access unbound value '" + key + "'");
            }
            return value;
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
