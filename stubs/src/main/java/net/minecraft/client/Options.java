// Stand-in for the host's Options: the client settings the mod reads, and the key mappings list.
package net.minecraft.client;

import java.util.Arrays;

import com.mojang.blaze3d.platform.InputConstants;

public class Options {
    /** hideGui (F1) */
    public boolean f_92062_;
    /** The vanilla mappings the client's input handling reads. */
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1, "key.categories.gameplay");
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, 0, "key.categories.gameplay");
    public final KeyMapping keyShift = new KeyMapping("key.sneak", InputConstants.Type.KEYSYM, 340, "key.categories.movement");
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", InputConstants.Type.KEYSYM, 69, "key.categories.inventory");
    public final KeyMapping keyDrop = new KeyMapping("key.drop", InputConstants.Type.KEYSYM, 81, "key.categories.inventory");

    /** keyMappings: the controls list */
    public KeyMapping[] f_92059_ = {this.keyUse, this.keyAttack, this.keyShift, this.keyInventory, this.keyDrop};

    public Options() {
    }

    /** Adds a key mapping to the controls list (as Forge's registration does). */
    public void addKeyMapping(final KeyMapping mapping) {
        KeyMapping[] grown = Arrays.copyOf(this.f_92059_, this.f_92059_.length + 1);
        grown[grown.length - 1] = mapping;
        this.f_92059_ = grown;
    }
}
