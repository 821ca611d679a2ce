// Stand-in for Brigadier's Suggestions, written for this project.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(List.of());
    private final List<Suggestion> list;

    public Suggestions(List<Suggestion> list) {
        this.list = list;
    }

    public List<Suggestion> getList() {
        return list;
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(EMPTY);
    }

    /** Joins several results, sorted by text with duplicates dropped. */
    public static Suggestions merge(List<Suggestions> all) {
        // Unlike Brigadier's merge, which widens all suggestions to one shared range, this keeps
        // each start as given and drops any later suggestion repeating an earlier text.
        List<Suggestion> merged = new ArrayList<>();
        all.forEach(s -> s.list.stream().filter(x -> merged.stream().noneMatch(m -> m.getText().equals(x.getText())))
                .forEach(merged::add));
        merged.sort(Comparator.comparing(Suggestion::getText, String.CASE_INSENSITIVE_ORDER));
        return new Suggestions(List.copyOf(merged));
    }
}
