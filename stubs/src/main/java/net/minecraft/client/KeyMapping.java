// Stand-in for the host's KeyMapping: a named key binding with Forge's modifier and conflict context.
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;

public class KeyMapping implements Comparable<KeyMapping> {
    /** ALL: every mapping by name. */
    private static final Map<String, KeyMapping> f_90809_ = new LinkedHashMap<>();
    private final String name;
    private final String category;
    private final KeyConflictContext keyConflictContext;
    private InputConstants.Key key;
    private KeyModifier keyModifier;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(final String name, final InputConstants.Type type, final int keyCode, final String category) {
        this(name, KeyConflictContext.UNIVERSAL, KeyModifier.NONE, type, keyCode, category);
    }

    /** Forge: with a conflict context and a modifier. */
    public KeyMapping(final String name, final KeyConflictContext context, final KeyModifier modifier,
            final InputConstants.Type type, final int keyCode, final String category) {
        this(name, context, modifier, type.m_84895_(keyCode), category);
    }

    /** Forge: with a conflict context, a modifier and a key. */
    public KeyMapping(final String name, final KeyConflictContext context, final KeyModifier modifier,
            final InputConstants.Key key, final String category) {
        this.name = name;
        this.key = key;
        this.category = category;
        this.keyConflictContext = context;
        this.keyModifier = modifier;
        if (this.keyModifier.matches(key)) {
            this.keyModifier = KeyModifier.NONE;
        }
        f_90809_.put(name, this);
    }

    /** click(key): counts a click on the mapping of the key whose modifier and context are active. */
    public static void m_90835_(final InputConstants.Key key) {
        for (KeyMapping mapping : f_90809_.values()) {
            if (mapping.key.equals(key) && mapping.isConflictContextAndModifierActive()) {
                ++mapping.clickCount;
                return;
            }
        }
    }

    /** set(key, held): every mapping bound to the key goes down or up. */
    public static void m_90837_(final InputConstants.Key key, final boolean held) {
        for (KeyMapping mapping : f_90809_.values()) {
            if (mapping.key.equals(key)) {
                mapping.m_7249_(held);
            }
        }
    }

    /** releaseAll */
    public static void m_90847_() {
        for (KeyMapping mapping : f_90809_.values()) {
            mapping.release();
        }
    }

    /** isDown: held, with its conflict context and modifier active. */
    public boolean m_90857_() {
        return this.isDown && this.isConflictContextAndModifierActive();
    }

    /** consumeClick: takes one counted click. */
    public boolean m_90859_() {
        if (this.clickCount == 0) {
            return false;
        }
        --this.clickCount;
        return true;
    }

    private void release() {
        this.clickCount = 0;
        this.m_7249_(false);
    }

    /** setDown */
    public void m_7249_(final boolean down) {
        this.isDown = down;
    }

    /** Forge isConflictContextAndModifierActive */
    public boolean isConflictContextAndModifierActive() {
        return this.keyConflictContext.isActive() && this.keyModifier.isActive(this.keyConflictContext);
    }

    /** Forge isActiveAndMatches: the key is this mapping's, and its context and modifier are active. */
    public boolean isActiveAndMatches(final InputConstants.Key key) {
        return key != InputConstants.f_84822_ && key.equals(this.key) && this.isConflictContextAndModifierActive();
    }

    @Override
    public int compareTo(final KeyMapping other) {
        return this.category.equals(other.category) ? this.name.compareTo(other.name)
                : this.category.compareTo(other.category);
    }

    @Override
    public String toString() {
        return "KeyMapping[" + this.name + " " + this.keyModifier + "+" + this.key + "]";
    }
}
