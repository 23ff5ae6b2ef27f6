// Stand-in for the host's BufferUploader: "draws" a finished buffer by counting it; no GPU here.
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    private static int draws;
    private static int verticesDrawn;
    private static BufferBuilder.RenderedBuffer last;

    /** drawWithShader: takes the buffer, counts it and releases it. */
    public static void m_231202_(final BufferBuilder.RenderedBuffer buffer) {
        draws++;
        verticesDrawn += buffer.m_231193_();
        last = buffer;
    }

    /** Number of buffers drawn so far. */
    public static int drawCount() {
        return draws;
    }

    /** The last drawn buffer, or null. */
    public static BufferBuilder.RenderedBuffer lastDrawn() {
        return last;
    }
}
