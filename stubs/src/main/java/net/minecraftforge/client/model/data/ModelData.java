// Stand-in for Forge's ModelData: extra data handed to a block model (a plain property map).
package net.minecraftforge.client.model.data;

import java.util.Map;

public final class ModelData {
    /** No data. */
    public static final ModelData EMPTY = new ModelData(Map.of());

    private ModelData(final Map<String, Object> properties) {
    }
}
