// Stand-in for Minecraft's resource manager (finds data and asset files on the class path), written for this project.
package net.minecraft.resources;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class ClassPathResources {
    private ClassPathResources() {
    }

    /**
     * Lists every class-path file {@code <root>/<ns>/<dir>/<path><suffix>} (root is "data" or "assets"), as
     * id {@code ns:path} to the files found (several class-path entries may carry the same id).
     */
    public static Map<ResourceLocation, List<URL>> list(String root, String dir, String suffix) {
        Map<ResourceLocation, List<URL>> out = new LinkedHashMap<>();
        for (Map.Entry<URL, String> e : entries(root).entrySet()) {
            String rel = e.getValue();
            if (!rel.endsWith(suffix)) continue;
            int slash = rel.indexOf('/');
            if (slash < 0) continue;
            String rest = rel.substring(slash + 1);
            if (!rest.startsWith(dir + "/")) continue;
            ResourceLocation id = ResourceLocation.tryParse(rel.substring(0, slash) + ":" + rest.substring(dir.length() + 1, rest.length() - suffix.length()));
            if (id != null) out.computeIfAbsent(id, k -> new ArrayList<>()).add(e.getKey());
        }
        return out;
    }

    public static Reader open(URL url) throws IOException {
        URLConnection c = url.openConnection();
        c.setUseCaches(false);
        return new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8);
    }

    // Every file under root/ on the class path, as its URL to its path relative to root/.
    private static Map<URL, String> entries(String root) {
        // Every directory or jar on the class path acts as a pack here, with no pack selection or
        // metadata; Minecraft's resource manager reads only the packs that are enabled.
        Map<URL, String> files = new LinkedHashMap<>();
        Set<File> roots = new LinkedHashSet<>();
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            if (cl == null) cl = ClassPathResources.class.getClassLoader();
            Enumeration<URL> urls = cl.getResources(root);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if (url.getProtocol().equals("file")) {
                    roots.add(new File(url.toURI()).getParentFile());
                } else if (url.getProtocol().equals("jar")) {
                    roots.add(new File(((JarURLConnection) url.openConnection()).getJarFileURL().toURI()));
                }
            }
        } catch (Exception ignored) {
        }
        for (String cp : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!cp.isEmpty()) roots.add(new File(cp).getAbsoluteFile());
        }
        for (File f : roots) {
            if (f.isDirectory()) {
                Path base = f.toPath().resolve(root);
                if (!Files.isDirectory(base)) continue;
                try (Stream<Path> s = Files.walk(base)) {
                    for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                        files.put(p.toUri().toURL(), base.relativize(p).toString().replace('\\', '/'));
                    }
                } catch (IOException ignored) {
                }
            } else if (f.isFile() && f.getName().endsWith(".jar")) {
                try (JarFile jar = new JarFile(f)) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        JarEntry je = e.nextElement();
                        if (je.isDirectory() || !je.getName().startsWith(root + "/")) continue;
                        files.put(new URL("jar:" + f.toURI() + "!/" + je.getName()), je.getName().substring(root.length() + 1));
                    }
                } catch (IOException ignored) {
                }
            }
        }
        return files;
    }
}
