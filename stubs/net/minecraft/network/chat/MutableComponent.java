// Stand-in for Minecraft 1.21.1.
package net.minecraft.network.chat;

import java.util.function.Supplier;

public class MutableComponent implements Component {
    private final Supplier<String> contents;

    MutableComponent(Supplier<String> contents) {
        this.contents = contents;
    }

    @Override
    public String getString() {
        return this.contents.get();
    }
}
