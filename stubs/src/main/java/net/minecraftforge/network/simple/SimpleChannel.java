// Stand-in for Forge's SimpleChannel (Minecraft/Forge are not served here): messages go through real bytes in process.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Unlike Forge's channel, no connection is used: each send encodes and decodes the bytes in this
 * process, so a message's encoder and decoder still run.
 */
public class SimpleChannel {

    /** One registered message type. */
    private static final class MessageCodec<MSG> {
        final int index;
        final Class<MSG> type;
        final BiConsumer<MSG, FriendlyByteBuf> encoder;
        final Function<FriendlyByteBuf, MSG> decoder;
        final BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler;
        final Optional<NetworkDirection> direction;

        MessageCodec(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
                Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler,
                Optional<NetworkDirection> direction) {
            this.index = index;
            this.type = type;
            this.encoder = encoder;
            this.decoder = decoder;
            this.handler = handler;
            this.direction = direction;
        }
    }

    private final ResourceLocation name;
    private final Supplier<String> networkProtocolVersion;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final Map<Integer, MessageCodec<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, MessageCodec<?>> byType = new HashMap<>();
    /** Messages that reached remote players' clients (decoded), per player UUID, in order. */
    private final Map<UUID, List<Object>> inboxes = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.networkProtocolVersion = networkProtocolVersion;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        registerMessage(index, messageType, encoder, decoder, messageConsumer, Optional.empty());
    }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer,
            Optional<NetworkDirection> networkDirection) {
        if (index < 0 || index > 255) {
            throw new IllegalArgumentException("Message index " + index + " on channel " + name + " is out of 0..255");
        }
        if (byIndex.containsKey(index)) {
            throw new IllegalArgumentException("Duplicate message index " + index + " on channel " + name);
        }
        if (byType.containsKey(messageType)) {
            throw new IllegalArgumentException("Duplicate message type " + messageType.getName() + " on channel " + name);
        }
        MessageCodec<MSG> codec = new MessageCodec<>(index, messageType, encoder, decoder, messageConsumer,
                networkDirection);
        byIndex.put(index, codec);
        byType.put(messageType, codec);
    }

    /** Plain: number of registered message types. */
    public int messageCount() {
        return byIndex.size();
    }

    // ---- sending ----

    /** From the client (the host's client player) to the server. */
    public <MSG> void sendToServer(MSG message) {
        ServerPlayer sender = standin.Host.clientPlayer;
        if (sender == null) {
            throw new IllegalStateException("Not connected: there is no client player to send " + message);
        }
        sendToServerAs(sender, message);
    }

    /** Plain: a message from the given player's client to the server (remote players' requests). */
    public <MSG> void sendToServerAs(ServerPlayer sender, MSG message) {
        // Forge compares protocol versions once, in the connection handshake; here the acceptor is
        // tested on every send and a refusal throws.
        requireAccepted(serverAcceptedVersions, "server");
        byte[] bytes = encode(message);
        deliver(bytes, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    /** From the server to the target's players: the client player handles it, remote players keep it. */
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        requireAccepted(clientAcceptedVersions, "client");
        byte[] bytes = encode(message);
        // Forge writes to each target's connection; here only the host's client player gets the
        // handler run, while other players' decoded messages go to an inbox and are never handled.
        for (ServerPlayer player : target.players()) {
            if (isClientPlayer(player)) {
                deliver(bytes, NetworkDirection.PLAY_TO_CLIENT, null);
            } else {
                Object decoded = decodeFor(new FriendlyByteBuf(bytes), NetworkDirection.PLAY_TO_CLIENT).message;
                inboxes.computeIfAbsent(player.m_20148_(), id -> new ArrayList<>()).add(decoded);
            }
        }
    }

    /** Plain: what a remote player's client received (decoded messages, oldest first). */
    public List<Object> inbox(ServerPlayer player) {
        List<Object> list = inboxes.get(player.m_20148_());
        return list == null ? Collections.emptyList() : Collections.unmodifiableList(list);
    }

    /** Plain: the received messages of one type for a remote player. */
    public <MSG> List<MSG> inbox(ServerPlayer player, Class<MSG> type) {
        List<MSG> out = new ArrayList<>();
        for (Object message : inbox(player)) {
            if (type.isInstance(message)) {
                out.add(type.cast(message));
            }
        }
        return out;
    }

    // ---- codec ----

    /** Plain: the wire form of a message: its index byte, then what its encoder writes. */
    @SuppressWarnings("unchecked")
    public <MSG> byte[] encode(MSG message) {
        MessageCodec<MSG> codec = (MessageCodec<MSG>) byType.get(message.getClass());
        if (codec == null) {
            throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on channel " + name);
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        buffer.writeByte(codec.index);
        codec.encoder.accept(message, buffer);
        return buffer.array();
    }

    private static final class Decoded {
        final MessageCodec<Object> codec;
        final Object message;

        Decoded(MessageCodec<Object> codec, Object message) {
            this.codec = codec;
            this.message = message;
        }
    }

    @SuppressWarnings("unchecked")
    private Decoded decodeFor(FriendlyByteBuf buffer, NetworkDirection direction) {
        int index = buffer.readUnsignedByte();
        MessageCodec<Object> codec = (MessageCodec<Object>) byIndex.get(index);
        // Forge logs an unknown discriminator and drops the message instead of throwing.
        if (codec == null) {
            throw new IllegalStateException("Received invalid discriminator byte " + index + " on channel " + name);
        }
        if (codec.direction.isPresent() && codec.direction.get() != direction) {
            throw new IllegalStateException("Message " + codec.type.getName() + " is registered for "
                    + codec.direction.get() + " only and was refused on " + direction);
        }
        return new Decoded(codec, codec.decoder.apply(buffer));
    }

    private void deliver(byte[] bytes, NetworkDirection direction, ServerPlayer sender) {
        Decoded decoded = decodeFor(new FriendlyByteBuf(bytes), direction);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        // The handler runs at once on the calling thread, inside the send; Forge runs it on the
        // network thread after the message arrives.
        decoded.codec.handler.accept(decoded.message, () -> context);
    }

    private void requireAccepted(Predicate<String> acceptor, String side) {
        String version = networkProtocolVersion.get();
        if (!acceptor.test(version)) {
            throw new IllegalStateException("Channel " + name + ": the " + side + " refuses protocol version " + version);
        }
    }

    private static boolean isClientPlayer(ServerPlayer player) {
        ServerPlayer client = standin.Host.clientPlayer;
        return client != null && (client == player || client.m_20148_().equals(player.m_20148_()));
    }
}
