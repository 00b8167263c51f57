// Stand-in for FML's mod loading: scans the jar or folder that holds META-INF/neoforge.mods.toml, constructs
// each @Mod class meant for this side with the arguments it asks for, and registers each @EventBusSubscriber
// class on the bus its events belong to.
package net.neoforged.fml;

import java.lang.reflect.Constructor;
import java.net.URI;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class ModLoader {
    private ModLoader() {
    }

    public static List<ModContainer> loadMods(Path gameDir, Dist dist) throws Exception {
        // Only the root holding this one neoforge.mods.toml is scanned, while FML also loads every
        // mod in the mods folder.
        URI modsToml = ModLoader.class.getResource("/META-INF/neoforge.mods.toml").toURI();
        if (modsToml.getScheme().equals("jar")) {
            FileSystems.newFileSystem(modsToml, Map.of());
        }
        Path root = Path.of(modsToml).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class") && !f.endsWith("module-info.class")).toList()) {
                String name = root.relativize(file).toString().replace('/', '.');
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, ModLoader.class.getClassLoader()));
            }
        }
        Map<String, ModContainer> mods = new LinkedHashMap<>();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && Arrays.asList(mod.dist()).contains(dist)) {
                ModContainer container = mods.computeIfAbsent(mod.value(), id -> new ModContainer(id, gameDir.resolve("config")));
                Constructor<?> constructor = type.getConstructors()[0];
                constructor.newInstance(Arrays.stream(constructor.getParameterTypes())
                        .map(p -> p == IEventBus.class ? container.getEventBus() : p == Dist.class ? dist : container).toArray());
            }
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(dist)) {
                boolean modBus = Arrays.stream(type.getDeclaredMethods()).anyMatch(m -> m.isAnnotationPresent(SubscribeEvent.class)
                        && IModBusEvent.class.isAssignableFrom(m.getParameterTypes()[0]));
                (modBus ? mods.get(subscriber.modid()).getEventBus() : NeoForge.EVENT_BUS).register(type);
            }
        }
        return new ArrayList<>(mods.values());
    }
}
