// Stand-in for the host's DefaultVertexFormat: the vanilla vertex formats by name.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class DefaultVertexFormat {
    /** POSITION_COLOR */
    public static final VertexFormat f_85815_ = new VertexFormat("position_color", List.of("Position", "Color"));
    /** NEW_ENTITY */
    public static final VertexFormat f_85812_ = new VertexFormat("new_entity",
            List.of("Position", "Color", "UV0", "UV1", "UV2", "Normal"));
}
