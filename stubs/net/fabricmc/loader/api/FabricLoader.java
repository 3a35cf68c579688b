// Stand-in for Fabric Loader: the game folder, and the host's part of loading the mod: it reads
// fabric.mod.json, applies the mixins its configs list (their TAIL injections, run by the stand-in
// target classes) and calls each client entrypoint.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.api.ClientModInitializer;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final Map<Class<?>, List<Class<?>>> mixinsByTarget = new HashMap<>();
    private final Map<Object, Map<Class<?>, Object>> mixinState = new WeakHashMap<>();

    public static FabricLoader getInstance() { return INSTANCE; }

    /** The working directory, unless the system property gameDir names another folder. */
    public Path getGameDir() { return Path.of(System.getProperty("gameDir", "")).toAbsolutePath(); }

    /** Host: loads the mod on the classpath as Fabric would. A wrong class name fails here. */
    public void launchClient() throws Exception {
        // This stub reads a single fabric.mod.json from the classpath, whereas Fabric Loader reads
        // one for each mod it loads.
        JsonObject mod = readJson("fabric.mod.json");
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            JsonObject mixins = readJson(config.getAsString());
            for (String list : new String[] {"mixins", "client"}) {
                if (!mixins.has(list)) continue;
                for (JsonElement name : mixins.getAsJsonArray(list)) {
                    Class<?> mixin = Class.forName(mixins.get("package").getAsString() + "." + name.getAsString());
                    List<Class<?>> targets = mixinTargets(mixin);
                    if (targets.isEmpty()) throw new IllegalStateException(mixin + " has no @Mixin target");
                    for (Class<?> target : targets)
                        mixinsByTarget.computeIfAbsent(target, t -> new ArrayList<>()).add(mixin);
                }
            }
        }
        // Each entry here must be a plain class name with a no-argument constructor; Fabric also
        // accepts Class::member references and other language adapters.
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client"))
            ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance())
                    .onInitializeClient();
    }

    /** Host: runs each @Inject(method = name, at = @At("TAIL")) handler of target's mixins, on target's own mixin state. */
    public void runTailInjectors(Class<?> targetClass, Object target, String name, Object... args) {
        // Mixin weaves handlers into the target's bytecode, so they run with the target as this
        // and use its fields; here they run reflectively on a separate mixin instance kept per
        // target object, only at TAIL, with a CallbackInfo that cannot be cancelled.
        for (Class<?> mixin : mixinsByTarget.getOrDefault(targetClass, List.of())) {
            for (Method handler : mixin.getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                if (inject == null || !Arrays.asList(inject.method()).contains(name)
                        || !inject.at()[0].value().equals("TAIL")) continue;
                Object[] withInfo = Arrays.copyOf(args, args.length + 1);
                withInfo[args.length] = new CallbackInfo(name, false);
                try {
                    Object state = mixinState.computeIfAbsent(target, t -> new HashMap<>())
                            .computeIfAbsent(mixin, FabricLoader::newInstance);
                    handler.setAccessible(true);
                    handler.invoke(state, withInfo);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The classes in the mixin's @Mixin, which is kept in the class file only: read with ASM, as Mixin does. */
    private static List<Class<?>> mixinTargets(Class<?> mixin) throws Exception {
        List<String> names = new ArrayList<>();
        try (var in = mixin.getClassLoader().getResourceAsStream(mixin.getName().replace('.', '/') + ".class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    if (!descriptor.equals(Type.getDescriptor(Mixin.class))) return null;
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitArray(String name) {
                            return !name.equals("value") ? null : new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visit(String n, Object value) { names.add(((Type) value).getClassName()); }
                            };
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
        }
        List<Class<?>> targets = new ArrayList<>();
        for (String name : names) targets.add(Class.forName(name));
        return targets;
    }

    private static Object newInstance(Class<?> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject readJson(String resource) throws Exception {
        var in = FabricLoader.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) throw new IllegalStateException("no " + resource + " on the classpath");
        try (var reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
