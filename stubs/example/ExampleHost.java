// Stand-in for the NeoForge loader and the game's start: loads Anchor Pearls, then makes a server, one player and the client.
package example;

import com.brivenia.anchorpearls.AnchorPearls;
import com.brivenia.anchorpearls.AnchorPearlsClient;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ExampleHost {
    public static final IEventBus MOD_BUS = BusBuilder.builder().markerType(IModBusEvent.class).build();
    public static final ModContainer CONTAINER = new ModContainer();
    private static final List<Map.Entry<ResourceKey<? extends Registry<?>>, Registry<?>>> REGISTRIES = List.of(
            Map.entry(Registries.SOUND_EVENT, BuiltInRegistries.SOUND_EVENT),
            Map.entry(Registries.BLOCK, BuiltInRegistries.BLOCK),
            Map.entry(Registries.ENTITY_TYPE, BuiltInRegistries.ENTITY_TYPE),
            Map.entry(Registries.ITEM, BuiltInRegistries.ITEM),
            Map.entry(Registries.BLOCK_ENTITY_TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE),
            Map.entry(Registries.MENU, BuiltInRegistries.MENU),
            Map.entry(Registries.CREATIVE_MODE_TAB, BuiltInRegistries.CREATIVE_MODE_TAB));

    public final MinecraftServer server = new MinecraftServer();
    public final ServerPlayer player = new ServerPlayer(this.server, this.server.overworld());
    public final Minecraft client = Minecraft.getInstance();

    static {
        try {
            load();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public ExampleHost() {
        this.player.moveTo(0.5, 64.0, 0.5, 0.0F, 0.0F);
        this.server.overworld().addFreshEntity(this.player);
        this.server.getPlayerList().getPlayers().add(this.player);
        this.client.player = this.player;
        this.client.setScreen(null);
    }

    private static void load() throws ReflectiveOperationException {
        Map<String, String> english = new HashMap<>();
        Language.loadFromJson(ExampleHost.class.getResourceAsStream("/assets/anchorpearls/lang/en_us.json"), english::put);
        Language.inject(new Language(english));

        for (Class<?> modClass : List.of(AnchorPearls.class, AnchorPearlsClient.class)) {
            Constructor<?> constructor = modClass.getConstructors()[0];
            // Any parameter other than the bus or container gets Dist.CLIENT, so the mod is always
            // built as on a client, unlike a dedicated server launch.
            constructor.newInstance(Arrays.stream(constructor.getParameterTypes())
                    .map(type -> type == IEventBus.class ? MOD_BUS : type == ModContainer.class ? CONTAINER : Dist.CLIENT)
                    .toArray());
            // The annotation's sides are ignored here, unlike NeoForge, which subscribes a class
            // only on its listed sides.
            if (modClass.isAnnotationPresent(EventBusSubscriber.class)) {
                for (Method method : modClass.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(SubscribeEvent.class)) {
                        subscribe(method);
                    }
                }
            }
        }

        for (Map.Entry<ResourceKey<? extends Registry<?>>, Registry<?>> registry : REGISTRIES) {
            MOD_BUS.post(new RegisterEvent(registry.getKey(), registry.getValue()));
        }
        MOD_BUS.post(new RegisterPayloadHandlersEvent());
        MOD_BUS.post(new FMLClientSetupEvent()).runEnqueuedWork();
        MOD_BUS.post(new RegisterMenuScreensEvent());
    }

    // A listener goes on the mod bus when its event is a mod bus event, else on the game bus
    @SuppressWarnings("unchecked")
    private static <T extends Event> void subscribe(Method method) {
        Class<T> eventType = (Class<T>) method.getParameterTypes()[0];
        IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? MOD_BUS : NeoForge.EVENT_BUS;
        method.setAccessible(true);
        bus.addListener(eventType, event -> {
            try {
                method.invoke(null, event);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public static void main(String[] args) {
        ExampleHost host = new ExampleHost();
        for (Map.Entry<ResourceKey<? extends Registry<?>>, Registry<?>> registry : REGISTRIES) {
            for (ResourceLocation id : registry.getValue().keySet()) {
                if (id.namespace().equals("anchorpearls")) {
                    System.out.println(registry.getKey().location().path() + " " + id);
                }
            }
        }
        NetworkRegistry.PAYLOADS.keySet().forEach(id -> System.out.println("payload " + id));
        for (int tick = 0; tick < 20; tick++) {
            host.server.tickServer(() -> true);
        }
        host.server.stopServer();
        System.out.println("ran 20 server ticks");
    }
}
