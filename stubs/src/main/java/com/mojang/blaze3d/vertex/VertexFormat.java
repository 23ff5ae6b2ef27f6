// Stand-in for the host's VertexFormat: a named list of vertex elements.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class VertexFormat {
    private final String name;
    private final List<String> elements;

    public VertexFormat(final String name, final List<String> elements) {
        this.name = name;
        this.elements = List.copyOf(elements);
    }

    /** getElementAttributeNames */
    public List<String> m_166911_() {
        return this.elements;
    }

    @Override
    public String toString() {
        return "VertexFormat[" + this.name + "]";
    }

    public enum Mode {
        LINES(2),
        LINE_STRIP(2),
        DEBUG_LINES(2),
        DEBUG_LINE_STRIP(2),
        TRIANGLES(3),
        TRIANGLE_STRIP(3),
        TRIANGLE_FAN(3),
        QUADS(4);

        /** primitiveLength: vertices per primitive. */
        public final int f_166946_;

        Mode(final int primitiveLength) {
            this.f_166946_ = primitiveLength;
        }
    }
}
