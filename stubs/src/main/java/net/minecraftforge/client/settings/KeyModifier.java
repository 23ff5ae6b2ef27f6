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

        /** In GUI contexts "no modifier" means none of the others is held. */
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

    /** Whether the key is this modifier's key. */
    public abstract boolean matches(InputConstants.Key key);

    /** Whether this modifier is held (for the context). */
    public abstract boolean isActive(KeyConflictContext context);
}
