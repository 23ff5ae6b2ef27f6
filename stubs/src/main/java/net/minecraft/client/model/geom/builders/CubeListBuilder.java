// Stand-in for the host's CubeListBuilder: the boxes of one model part, with texture offsets.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    private final List<Cube> cubes = new ArrayList<>();
    private int xTexOffs;
    private int yTexOffs;
    private boolean mirror;

    /** One box: texture offset, origin, size, growth and mirroring. */
    public record Cube(int texU, int texV, float originX, float originY, float originZ, float width, float height,
            float depth, float grow, boolean mirror) {
    }

    /** create */
    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    /** texOffs */
    public CubeListBuilder m_171514_(final int u, final int v) {
        this.xTexOffs = u;
        this.yTexOffs = v;
        return this;
    }

    /** addBox(x, y, z, width, height, depth) */
    public CubeListBuilder m_171481_(final float x, final float y, final float z, final float width, final float height,
            final float depth) {
        this.cubes.add(new Cube(this.xTexOffs, this.yTexOffs, x, y, z, width, height, depth, 0.0F, this.mirror));
        return this;
    }

    /** getCubes */
    public List<Cube> m_171557_() {
        return List.copyOf(this.cubes);
    }
}
