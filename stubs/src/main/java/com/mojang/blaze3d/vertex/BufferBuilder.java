// Stand-in for the host's BufferBuilder: collects the vertices it is given (position and colour).
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    private boolean building;
    private VertexFormat.Mode mode;
    private VertexFormat format;
    private final List<float[]> vertices = new ArrayList<>();
    private final float[] current = new float[7];
    private boolean defaultColorSet;
    private final int[] defaultColor = new int[4];

    /**
     * The capacity is ignored here; the real BufferBuilder sizes its byte buffer from it.
     */
    public BufferBuilder(final int capacity) {
    }

    /** begin(mode, format); throws when a buffer is already being built, as the real one does. */
    public void m_166779_(final VertexFormat.Mode mode, final VertexFormat format) {
        if (this.building) {
            throw new IllegalStateException("Already building!");
        }
        this.building = true;
        this.mode = mode;
        this.format = format;
        this.vertices.clear();
        this.resetCurrent();
    }

    /** end: the built buffer; throws when nothing is being built. */
    public RenderedBuffer m_231168_() {
        if (!this.building) {
            throw new IllegalStateException("Not building!");
        }
        this.building = false;
        RenderedBuffer rendered = new RenderedBuffer(this.mode, this.format, new ArrayList<>(this.vertices));
        this.vertices.clear();
        return rendered;
    }

    private void resetCurrent() {
        this.current[0] = 0.0F;
        this.current[1] = 0.0F;
        this.current[2] = 0.0F;
        if (this.defaultColorSet) {
            for (int i = 0; i < 4; i++) {
                this.current[3 + i] = this.defaultColor[i] / 255.0F;
            }
        } else {
            this.current[3] = 1.0F;
            this.current[4] = 1.0F;
            this.current[5] = 1.0F;
            this.current[6] = 1.0F;
        }
    }

    @Override
    public VertexConsumer m_5483_(final double x, final double y, final double z) {
        this.current[0] = (float) x;
        this.current[1] = (float) y;
        this.current[2] = (float) z;
        return this;
    }

    @Override
    public VertexConsumer m_6122_(final int red, final int green, final int blue, final int alpha) {
        if (this.defaultColorSet) {
            throw new IllegalStateException("Color is fixed by the default color");
        }
        this.current[3] = red / 255.0F;
        this.current[4] = green / 255.0F;
        this.current[5] = blue / 255.0F;
        this.current[6] = alpha / 255.0F;
        return this;
    }

    @Override
    public VertexConsumer m_85950_(final float red, final float green, final float blue, final float alpha) {
        if (this.defaultColorSet) {
            throw new IllegalStateException("Color is fixed by the default color");
        }
        this.current[3] = red;
        this.current[4] = green;
        this.current[5] = blue;
        this.current[6] = alpha;
        return this;
    }

    /**
     * This and the next three setters drop their arguments here, while the real builder writes
     * each element its vertex format holds into the buffer.
     */
    @Override
    public VertexConsumer m_7421_(final float u, final float v) {
        return this;
    }

    @Override
    public VertexConsumer m_7122_(final int u, final int v) {
        return this;
    }

    @Override
    public VertexConsumer m_7120_(final int u, final int v) {
        return this;
    }

    @Override
    public VertexConsumer m_5601_(final float x, final float y, final float z) {
        return this;
    }

    @Override
    public void m_5752_() {
        if (!this.building) {
            throw new IllegalStateException("Not building!");
        }
        this.vertices.add(this.current.clone());
        this.resetCurrent();
    }

    @Override
    public void m_7404_(final int red, final int green, final int blue, final int alpha) {
        this.defaultColor[0] = red;
        this.defaultColor[1] = green;
        this.defaultColor[2] = blue;
        this.defaultColor[3] = alpha;
        this.defaultColorSet = true;
        this.resetCurrent();
    }

    @Override
    public void m_141991_() {
        this.defaultColorSet = false;
    }

    /** A finished buffer: its mode, format and vertices (x, y, z, r, g, b, a each). */
    public static class RenderedBuffer {
        private final List<float[]> vertices;

        /**
         * Mode and format are dropped here; the real rendered buffer keeps them in its draw state.
         */
        RenderedBuffer(final VertexFormat.Mode mode, final VertexFormat format, final List<float[]> vertices) {
            this.vertices = vertices;
        }

        /** vertexCount */
        public int m_231193_() {
            return this.vertices.size();
        }

        /** The vertices as {x, y, z, r, g, b, a}. */
        public List<float[]> vertices() {
            return this.vertices;
        }
    }
}
