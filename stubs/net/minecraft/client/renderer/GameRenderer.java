// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static ShaderInstance positionTexShader;

    public static ShaderInstance getPositionTexShader() {
        // Always null in this stub; Minecraft returns its loaded shader.
        return positionTexShader;
    }
}
