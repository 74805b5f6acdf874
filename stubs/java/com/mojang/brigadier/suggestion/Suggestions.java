/** Stand-in for Brigadier's Suggestions: the completion texts offered, sorted and without duplicates. */
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final List<String> texts;

    public Suggestions(List<String> texts) { this.texts = texts.stream().distinct().sorted().toList(); }

}
