// Stand-in for Forge's KeyModifier: the modifier key (Ctrl, Shift, Alt or none) a mapping needs.
package net.minecraftforge.client.settings;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;

public enum KeyModifier {
    CONTROL {
        @Override
        public boolean matches(final InputConstants.Key key) {
            int code = key.m_84873_();
            return key.m_84868_() == InputConstants.Type.KEYSYM && (code == 341 || code == 345);
        }

        @Override
        public boolean isActive(final KeyConflictContext context) {
            return Screen.m_96637_();
        }
    },
    SHIFT {
        @Override
        public boolean matches(final InputConstants.Key key) {
            int code = key.m_84873_();
            return key.m_84868_() == InputConstants.Type.KEYSYM && (code == 340 || code == 344);
        }

        @Override
        public boolean isActive(final KeyConflictContext context) {
            return Screen.m_96638_();
        }
    },
    ALT {
        @Override
        public boolean matches(final InputConstants.Key key) {
            int code = key.m_84873_();
            return key.m_84868_() == InputConstants.Type.KEYSYM && (code == 342 || code == 346);
        }

        @Override
        public boolean isActive(final KeyConflictContext context) {
            return Screen.m_96639_();
        }
    },
    NONE {
        @Override
        public boolean matches(final InputConstants.Key key) {
            return false;
        }

        /**
         * Outside in-game-like contexts (GUI) "no modifier" means none of the others is held; in
         * contexts that clash with IN_GAME it always counts.
         */
        @Override
        public boolean isActive(final KeyConflictContext context) {
            if (context != null && !context.conflicts(KeyConflictContext.IN_GAME)) {
                for (KeyModifier modifier : MODIFIER_VALUES) {
                    if (modifier.isActive(context)) {
                        return false;
                    }
                }
            }
            return true;
        }
    };

    /** The real modifiers, Ctrl first. */
    public static final KeyModifier[] MODIFIER_VALUES = {SHIFT, CONTROL, ALT};

    /** The modifier held right now (NONE when none is). */
    public static KeyModifier getActiveModifier() {
        for (KeyModifier modifier : MODIFIER_VALUES) {
            if (modifier.isActive(null)) {
                return modifier;
            }
        }
        return NONE;
    }

    /** Whether the key is itself a modifier key. */
    public static boolean isKeyCodeModifier(final InputConstants.Key key) {
        for (KeyModifier modifier : MODIFIER_VALUES) {
            if (modifier.matches(key)) {
                return true;
            }
        }
        return false;
    }

    public static KeyModifier valueFromString(final String name) {
        try {
            return valueOf(name);
        } catch (NullPointerException | IllegalArgumentException e) {
            return NONE;
        }
    }

    /** Whether the key is this modifier's key. */
    public abstract boolean matches(InputConstants.Key key);

    /** Whether this modifier is held (for the context). */
    public abstract boolean isActive(KeyConflictContext context);
}
