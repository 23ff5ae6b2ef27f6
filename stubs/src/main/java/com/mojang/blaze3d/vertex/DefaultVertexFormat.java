// Stand-in for the host's DefaultVertexFormat: the vanilla vertex formats by name.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class DefaultVertexFormat {
    /** POSITION */
    public static final VertexFormat f_85814_ = new VertexFormat("position", List.of("Position"));
    /** POSITION_COLOR */
    public static final VertexFormat f_85815_ = new VertexFormat("position_color", List.of("Position", "Color"));
    /** POSITION_TEX */
    public static final VertexFormat f_85817_ = new VertexFormat("position_tex", List.of("Position", "UV0"));
    /** POSITION_COLOR_TEX */
    public static final VertexFormat f_85819_ = new VertexFormat("position_color_tex", List.of("Position", "Color", "UV0"));
    /** NEW_ENTITY */
    public static final VertexFormat f_85812_ = new VertexFormat("new_entity",
            List.of("Position", "Color", "UV0", "UV1", "UV2", "Normal"));
    /** BLOCK */
    public static final VertexFormat f_85811_ = new VertexFormat("block",
            List.of("Position", "Color", "UV0", "UV2", "Normal"));

    private DefaultVertexFormat() {
    }
}
