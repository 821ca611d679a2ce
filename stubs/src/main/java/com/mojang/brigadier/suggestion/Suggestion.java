// Stand-in for Brigadier's Suggestion, written for this project.
package com.mojang.brigadier.suggestion;

/** One completion: the text replaces the input from start to the end. */
public class Suggestion {
    private final int start;
    private final String text;

    public Suggestion(int start, String text) {
        this.start = start;
        this.text = text;
    }

    public int getStart() {
        return start;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
