package com.fenlalin.network;

import com.fenlalin.util.ModConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Split the config document into ordered string fragments of at most 200,000 chars,
 * so each fragment fits in a single packet.
 *
 * <p>Chunk sequence matching is the responsibility of the packet fields
 * ({@link com.fenlalin.network.packet.ConfigPayloadPacket},
 * {@link com.fenlalin.network.packet.ConfigPayloadWritePacket}).</p>
 */
public final class ConfigChunks {

    /** Rough upper bound used when validating inbound packets (character units). */
    public static final int MAX_PACKET_CHARS = 256 * 1024;
    /** Hard cap on parts per config document, guarding against a malformed {@code partCount}. */
    public static final int MAX_PARTS = 64;

    private ConfigChunks() {}

    /** Splits {@code payload} into ordered fragments; always returns at least one (empty) entry. */
    public static List<String> split(String payload) {
        List<String> parts = new ArrayList<>();
        if (payload == null || payload.isEmpty()) {
            // Null or empty input still gives one empty fragment, so the part count is at least 1,
            // as isPlausible requires.
            parts.add("");
            return parts;
        }
        for (int i = 0; i < payload.length(); i += ModConstants.CONFIG_CHUNK_CHARS) {
            // For example, 450,000 chars become 200,000, 200,000 and 50,000. At MAX_PARTS the
            // largest document is 12,800,000 chars.
            parts.add(payload.substring(i, Math.min(payload.length(), i + ModConstants.CONFIG_CHUNK_CHARS)));
        }
        return parts;
    }

    /** Whether this part header is plausible enough to buffer. */
    public static boolean isPlausible(int partIndex, int partCount) {
        // partCount must be within 1..MAX_PARTS and partIndex within 0..partCount-1.
        return partCount >= 1 && partCount <= MAX_PARTS && partIndex >= 0 && partIndex < partCount;
    }
}
