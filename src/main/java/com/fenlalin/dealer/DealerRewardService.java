package com.fenlalin.dealer;

import com.fenlalin.data.DealerUsageData;
import com.fenlalin.draw.NotifySender;
import com.fenlalin.registry.ModItems;
import com.fenlalin.util.ModConstants;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Usage rewards for the dice: every 64 recorded uses earn the player a dealer spawn egg, and the
 * leftover count is carried into the next cycle.
 */
public final class DealerRewardService {

    private static final String KEY_EGG_REWARD = "gui.devil_bone_gambler.dealer.egg_reward";

    private DealerRewardService() {
    }

    /** Records one dice use and grants an egg for each completed cycle. */
    public static void recordDiceUse(ServerPlayer player) {
        // Without a player or a server, no use is recorded and no egg is given.
        if (player == null || player.m_20194_() == null) {
            return;
        }
        DealerUsageData data = DealerUsageData.get(player.m_20194_());
        // One use is added per call, so the result is normally 0 or 1. It is larger only if the
        // stored progress was 64 or more.
        int rewards = data.addUsage(player.m_20148_(), ModConstants.DEALER_USAGE_PER_EGG);
        for (int i = 0; i < rewards; i++) {
            grantEgg(player);
        }
    }

    private static void grantEgg(ServerPlayer player) {
        ItemStack egg = new ItemStack(ModItems.GAMBLERS_DEALER_SPAWN_EGG.get());
        // An egg that does not fit in the inventory is dropped at the player instead.
        if (!player.m_150109_().m_36054_(egg)) {
            player.m_36176_(egg, false);
        }
        NotifySender.sendChat(player, KEY_EGG_REWARD);
    }
}
