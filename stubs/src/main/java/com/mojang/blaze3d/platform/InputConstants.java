// Stand-in for the host's InputConstants: key identities plus the keys the host holds down.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class InputConstants {
    /** The unknown key (f_84822_ UNKNOWN). */
    public static final Key f_84822_ = Type.KEYSYM.m_84895_(-1);

    /** Key codes (keyboard) the host currently holds down. */
    private static final Set<Integer> HELD = new HashSet<>();

    /** getKey(keyCode, scanCode): a known key code wins, otherwise the scan code. */
    public static Key m_84827_(final int keyCode, final int scanCode) {
        return keyCode == -1 ? Type.SCANCODE.m_84895_(scanCode) : Type.KEYSYM.m_84895_(keyCode);
    }

    /** Host side: marks a keyboard key as held or released. */
    public static void setKeyDown(final int keyCode, final boolean down) {
        if (down) {
            HELD.add(keyCode);
        } else {
            HELD.remove(keyCode);
        }
    }

    /** Host side: whether a keyboard key is held. */
    public static boolean isKeyDown(final int keyCode) {
        return HELD.contains(keyCode);
    }

    /** Host side: releases every held key. */
    public static void releaseAllKeys() {
        HELD.clear();
    }

    public static final class Key {
        private final String name;
        private final Type type;
        private final int value;

        private Key(final String name, final Type type, final int value) {
            this.name = name;
            this.type = type;
            this.value = value;
        }

        /** getType */
        public Type m_84868_() {
            return this.type;
        }

        /** getValue: the key code, scan code or mouse button. */
        public int m_84873_() {
            return this.value;
        }

        @Override
        public boolean equals(final Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Key key)) {
                return false;
            }
            return this.value == key.value && this.type == key.type;
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.type, this.value);
        }

        @Override
        public String toString() {
            return this.name;
        }
    }

    public enum Type {
        KEYSYM("key.keyboard"),
        SCANCODE("scancode"),
        MOUSE("key.mouse");

        private final String prefix;
        private final Map<Integer, Key> keys = new HashMap<>();

        Type(final String prefix) {
            this.prefix = prefix;
        }

        /** getOrCreate: the one Key of this type for the value. */
        public Key m_84895_(final int value) {
            return this.keys.computeIfAbsent(value, v -> new Key(
                    v == -1 ? "key.keyboard.unknown" : this.prefix + "." + v, this, v));
        }
    }
}
