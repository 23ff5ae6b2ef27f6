package com.fenlalin.network.packet;

import com.fenlalin.client.ClientPacketHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server to client: the refreshed admin panel — authorised names and creator. */
public class AdminPanelDataPacket {

    /** Maximum encoded length of a name. */
    private static final int MAX_NAME = 64;
    /** Cap on the number of admin names read on decode. */
    private static final int MAX_ADMINS = 256;

    private final String creatorName;
    private final List<String> admins;
    /** Whether the receiving player may add and remove authorised admins. */
    private final boolean canManageAdmins;

    public AdminPanelDataPacket(String creatorName, List<String> admins, boolean canManageAdmins) {
        this.creatorName = creatorName == null ? "" : creatorName;
        // The list is kept as given, not copied, so later changes by the caller show up in
        // admins() and in encode.
        this.admins = admins == null ? new ArrayList<>() : admins;
        this.canManageAdmins = canManageAdmins;
    }

    public String creatorName() {
        return creatorName;
    }

    public List<String> admins() {
        return admins;
    }

    public boolean canManageAdmins() {
        return canManageAdmins;
    }

    public static void encode(AdminPanelDataPacket message, FriendlyByteBuf buffer) {
        buffer.m_130072_(message.creatorName, MAX_NAME);
        // The size goes out before the names so decode knows how many strings follow. Only as many
        // names as decode reads are written, so the flag after them stays in place.
        List<String> admins = message.admins.subList(0, Math.min(message.admins.size(), MAX_ADMINS));
        buffer.m_130130_(admins.size());
        for (String name : admins) {
            buffer.m_130072_(name, MAX_NAME);
        }
        buffer.writeBoolean(message.canManageAdmins);
    }

    public static AdminPanelDataPacket decode(FriendlyByteBuf buffer) {
        String creatorName = buffer.m_130136_(MAX_NAME);
        // The count is capped before it sizes the list; a sent count of 1000 reads only 256 names.
        int count = Math.min(buffer.m_130242_(), MAX_ADMINS);
        List<String> admins = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            admins.add(buffer.m_130136_(MAX_NAME));
        }
        // The flag is read last because encode writes it after the names.
        return new AdminPanelDataPacket(creatorName, admins, buffer.readBoolean());
    }

    public static void handle(AdminPanelDataPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The inner supplier keeps ClientPacketHandler from being loaded except on the client.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.handleAdminPanelData(message)));
        context.setPacketHandled(true);
    }
}
