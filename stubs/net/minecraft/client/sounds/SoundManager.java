// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    public final List<SoundInstance> playing = new ArrayList<>();

    public void play(SoundInstance sound) {
        this.playing.add(sound);
    }

    public void stop(SoundInstance sound) {
        this.playing.remove(sound);
    }

    /**
     * Ticks sounds even while paused; Minecraft skips ticking instances when the game is paused.
     */
    public void tick(boolean paused) {
        for (SoundInstance sound : List.copyOf(this.playing)) {
            if (sound instanceof AbstractTickableSoundInstance tickable) {
                tickable.tick();
                if (tickable.isStopped()) {
                    this.playing.remove(sound);
                }
            }
        }
    }
}
