// Stand-in for Minecraft's Language (en_us only, read from assets/<ns>/lang/en_us.json), written for this project.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ClassPathResources;

public final class Language {
    private static volatile Language instance;
    private final Map<String, String> entries;

    private Language(Map<String, String> entries) {
        this.entries = entries;
    }

    public static Language getInstance() {
        Language l = instance;
        if (l == null) {
            synchronized (Language.class) {
                if (instance == null) instance = load();
                l = instance;
            }
        }
        return l;
    }

    /** Stand-in: forgets the loaded files so the next use reads them again. */
    public static void reload() { instance = null; }

    private static Language load() {
        Map<String, String> map = new HashMap<>();
        for (List<URL> urls : ClassPathResources.list("assets", "lang", ".json").entrySet().stream()
                .filter(e -> e.getKey().getPath().equals("en_us")).map(Map.Entry::getValue).toList()) {
            for (URL url : urls) {
                try (Reader r = ClassPathResources.open(url)) {
                    JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : o.entrySet()) map.put(e.getKey(), e.getValue().getAsString());
                } catch (Exception e) {
                    throw new IllegalStateException("Bad language file " + url, e);
                }
            }
        }
        return new Language(map);
    }

    public boolean has(String key) { return entries.containsKey(key); }

    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }

    /** Resolves the key and fills %s and %N$s with the arguments (components as their text). */
    public String format(String key, Object[] args) {
        String pattern = entries.get(key);
        if (pattern == null) return key;
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) {
                out.append(c);
                continue;
            }
            char d = pattern.charAt(i + 1);
            if (d == '%') {
                out.append('%');
                i++;
            } else if (d == 's') {
                out.append(arg(args, next++));
                i++;
            } else {
                int j = i + 1;
                while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
                if (j > i + 1 && j + 2 < pattern.length() + 1 && pattern.startsWith("$s", j)) {
                    out.append(arg(args, Integer.parseInt(pattern.substring(i + 1, j)) - 1));
                    i = j + 1;
                } else {
                    // A % that starts no supported sequence, including a trailing one, is copied
                    // as it is; Minecraft treats it as a format error and shows the untranslated
                    // key instead.
                    out.append(c);
                }
            }
        }
        return out.toString();
    }

    private static String arg(Object[] args, int index) {
        // An index outside the arguments gives an empty string here; in Minecraft that is a format
        // error and the untranslated key is shown.
        if (index < 0 || index >= args.length) return "";
        Object a = args[index];
        return a instanceof Component c ? c.getString() : String.valueOf(a);
    }
}
