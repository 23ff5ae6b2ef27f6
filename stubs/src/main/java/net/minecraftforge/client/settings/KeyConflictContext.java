// Stand-in for Forge's KeyConflictContext: where a key mapping counts (always, in a screen, in game).
package net.minecraftforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext {
    /** Counts everywhere; conflicts with every context. */
    UNIVERSAL {
        @Override
        public boolean isActive() {
            return true;
        }

        @Override
        public boolean conflicts(final KeyConflictContext other) {
            return true;
        }
    },
    /** Counts while a screen is open. */
    GUI {
        @Override
        public boolean isActive() {
            return Minecraft.m_91087_().f_91080_ != null;
        }

        @Override
        public boolean conflicts(final KeyConflictContext other) {
            return this == other;
        }
    },
    /** Counts while no screen is open. */
    IN_GAME {
        @Override
        public boolean isActive() {
            return !GUI.isActive();
        }

        @Override
        public boolean conflicts(final KeyConflictContext other) {
            return this == other;
        }
    };

    /** Whether mappings of this context count right now. */
    public abstract boolean isActive();

    /** Whether mappings of this and the other context may clash. */
    public abstract boolean conflicts(KeyConflictContext other);
}
