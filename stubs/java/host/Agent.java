// Stand-in for the launcher's Mixin boot: an agent applying the mods' mixin configs as classes load.
package host;

import java.io.*;
import java.lang.instrument.*;
import java.nio.charset.*;
import java.security.*;
import java.util.regex.*;
import org.spongepowered.asm.launch.*;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;
import com.llamalad7.mixinextras.*;

public final class Agent {
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/asm/", "com/llamalad7/", "com/google/common/", "host/Agent"};

    public static void premain(String arguments, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        try (InputStream toml = ClassLoader.getSystemResourceAsStream("META-INF/neoforge.mods.toml")) {
            Matcher config = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"")
                    .matcher(new String(toml.readAllBytes(), StandardCharsets.UTF_8));
            while (config.find()) Mixins.addConfiguration(config.group(1));
        }
        AgentService.phases.accept(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = ((AgentService) MixinService.getService()).transformer();
        MixinExtrasBootstrap.init();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (name == null || redefined != null) return null;
                for (String prefix : SKIPPED) if (name.startsWith(prefix)) return null;
                try {
                    return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable failure) {
                    failure.printStackTrace();
                    return new byte[1]; // an invalid class, so the load fails instead of going on unmixed
                }
            }
        });
    }
}
