// Stand-in for Minecraft 1.21.1.
package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.locale.Language;

public interface Component {
    String getString();

    static MutableComponent translatable(String key, Object... args) {
        // Java's String.format accepts more than the game's %s-only syntax and throws on a bad
        // format, where the game shows the raw text.
        return new MutableComponent(() -> String.format(Language.getInstance().getOrDefault(key),
                Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray()));
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(() -> text);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
