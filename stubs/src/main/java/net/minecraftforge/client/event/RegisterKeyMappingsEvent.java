// Stand-in for Forge's RegisterKeyMappingsEvent: adds a mod's key mappings to the options.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final Options options;

    public RegisterKeyMappingsEvent(final Options options) {
        this.options = options;
    }

    /** register: the mapping joins the options' key mappings (the controls list). */
    public void register(final KeyMapping key) {
        this.options.addKeyMapping(key);
    }
}
