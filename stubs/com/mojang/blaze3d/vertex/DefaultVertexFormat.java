// Stand-in for Minecraft 1.21.1.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    /**
     * No vertex elements here, unlike the game's entity format.
     */
    public static final VertexFormat NEW_ENTITY = new VertexFormat();
}
