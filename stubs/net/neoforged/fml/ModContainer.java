// Stand-in for NeoForge 21.1.
package net.neoforged.fml;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModContainer {
    private final Map<Class<?>, IExtensionPoint> extensionPoints = new HashMap<>();
    private final Map<ModConfig.Type, IConfigSpec> configs = new EnumMap<>(ModConfig.Type.class);

    public <T extends IExtensionPoint> void registerExtensionPoint(Class<T> point, T extension) {
        this.extensionPoints.put(point, extension);
    }

    public <T extends IExtensionPoint> Optional<T> getCustomExtension(Class<T> point) {
        return Optional.ofNullable(point.cast(this.extensionPoints.get(point)));
    }

    /**
     * Only stores the spec; NeoForge also creates a ModConfig and loads its file.
     */
    public void registerConfig(ModConfig.Type type, IConfigSpec configSpec) {
        this.configs.put(type, configSpec);
    }

    public IConfigSpec getConfig(ModConfig.Type type) {
        return this.configs.get(type);
    }
}
