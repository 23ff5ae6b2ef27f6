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

    @Override
    public String toString() {
        return "VertexFormat[" + this.name + "]";
    }

    public enum Mode {
        QUADS
    }
}
