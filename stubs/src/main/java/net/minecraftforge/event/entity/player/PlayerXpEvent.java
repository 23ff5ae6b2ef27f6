// Stand-in for Forge's PlayerXpEvent (Minecraft/Forge are not served here).
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public class PlayerXpEvent extends PlayerEvent {

    public PlayerXpEvent(Player player) {
        super(player);
    }

    /** A player's experience level changes by getLevels() (posted by Player.giveExperienceLevels). */
    public static class LevelChange extends PlayerXpEvent {
        private int levels;

        public LevelChange(Player player, int levels) {
            super(player);
            this.levels = levels;
        }

        public int getLevels() {
            return levels;
        }
    }
}
