package com.fenlalin.network.packet;

import com.fenlalin.network.ServerRequestHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client to server: add or remove one authorised admin by name. The server
 * handles the request in {@code ServerRequestHandler}.
 */
public class AdminEditPacket {

    /** Add {@link #name} as an authorised admin. */
    public static final int ACTION_ADD = 0;
    /** Remove {@link #name} from the authorised admins. */
    public static final int ACTION_REMOVE = 1;

    /**
     * Encode and decode both use this cap for the name, so it must stay the same on both sides.
     */
    private static final int MAX_NAME = 64;

    private final int sequence;
    private final int action;
    private final String name;

    public AdminEditPacket(int sequence, int action, String name) {
        this.sequence = sequence;
        this.action = action;
        // A null name becomes empty, so encode never gets a null string.
        this.name = name == null ? "" : name;
    }

    public int sequence() {
        return sequence;
    }

    public int action() {
        return action;
    }

    public String name() {
        return name;
    }

    public static void encode(AdminEditPacket message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.sequence);
        buffer.m_130130_(message.action);
        buffer.m_130072_(message.name, MAX_NAME);
    }

    public static AdminEditPacket decode(FriendlyByteBuf buffer) {
        // Java evaluates arguments left to right, so the reads run in the order encode wrote
        // sequence, action and name. Any int is kept as action, not only the two constants.
        return new AdminEditPacket(buffer.m_130242_(), buffer.m_130242_(),
                buffer.m_130136_(MAX_NAME));
    }

    public static void handle(AdminEditPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The edit runs later in the queued task on the game thread, not on the thread that
        // decoded it.
        context.enqueueWork(() -> ServerRequestHandler.handleAdminEdit(context.getSender(), message));
        context.setPacketHandled(true);
    }
}
