// Stand-in for Minecraft's SharedSuggestionProvider, written for this project.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;
import net.minecraft.resources.ResourceLocation;

public interface SharedSuggestionProvider {
    /** Suggests ids whose full form, namespace or path (or a word of it after '_') starts with the typed text. */
    static CompletableFuture<Suggestions> suggestResource(Iterable<ResourceLocation> resources, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        for (ResourceLocation id : resources) {
            boolean match = typed.indexOf(':') >= 0 ? id.toString().startsWith(typed)
                    : matchesSubStr(typed, id.getNamespace()) || matchesSubStr(typed, id.getPath());
            if (match) {
                builder.suggest(id.toString());
            }
        }
        return builder.buildFuture();
    }

    private static boolean matchesSubStr(String typed, String text) {
        for (int i = 0; ; ) {
            if (text.startsWith(typed, i)) {
                return true;
            }
            i = text.indexOf('_', i) + 1;
            if (i == 0) {
                return false;
            }
        }
    }
}
