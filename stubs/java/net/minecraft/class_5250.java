package net.minecraft;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/** Stand-in for Minecraft's MutableText (class_5250): text content plus appended siblings and formatting. */
public class class_5250 implements class_2561 {
    private final String literal; // null for translatable text
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private final Set<class_124> formatting = EnumSet.noneOf(class_124.class);

    private class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    static class_5250 literal(String text) { return new class_5250(text, null, null); }

    static class_5250 translatable(String key, Object[] args) { return new class_5250(null, key, args.clone()); }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * Formats pile up in a set here, so a second color keeps the first; in the game a color
     * formatting replaces the earlier color in the text's style.
     */
    public class_5250 method_27692(class_124 format) {
        formatting.add(format);
        return this;
    }

    public class_5250 method_27695(class_124... formats) {
        for (class_124 f : formats) formatting.add(f);
        return this;
    }

    @Override public class_5250 method_27661() {
        class_5250 copy = new class_5250(literal, key, args);
        copy.siblings.addAll(siblings);
        copy.formatting.addAll(formatting);
        return copy;
    }

    @Override public String getString() {
        StringBuilder out = new StringBuilder(literal != null ? literal : resolve());
        for (class_2561 s : siblings) out.append(s.getString());
        return out.toString();
    }

    /** The translation with %s / %n$s filled from the arguments; %% is a percent sign. */
    private String resolve() {
        String format = class_2477.method_10517().get(key);
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c != '%' || i + 1 >= format.length()) {
                out.append(c);
                continue;
            }
            int j = i + 1;
            while (j < format.length() && Character.isDigit(format.charAt(j))) j++;
            if (format.charAt(i + 1) == '%') {
                out.append('%');
                i++;
            } else if (format.charAt(i + 1) == 's') {
                out.append(arg(next++, format.substring(i, i + 2)));
                i++;
            } else if (j > i + 1 && j + 1 < format.length() && format.charAt(j) == '$' && format.charAt(j + 1) == 's') {
                out.append(arg(Integer.parseInt(format.substring(i + 1, j)) - 1, format.substring(i, j + 2)));
                i = j + 1;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private String arg(int index, String placeholder) {
        if (index < 0 || index >= args.length) return placeholder;
        Object a = args[index];
        return a instanceof class_2561 t ? t.getString() : String.valueOf(a);
    }

    /** Equal texts have the same content (literal, or key and arguments), siblings and formatting, as in the game. */
    @Override public boolean equals(Object o) {
        return this == o || o instanceof class_5250 t && java.util.Objects.equals(literal, t.literal) && java.util.Objects.equals(key, t.key)
                && java.util.Arrays.equals(args, t.args) && siblings.equals(t.siblings) && formatting.equals(t.formatting);
    }

    @Override public int hashCode() { return java.util.Objects.hash(literal, key, siblings, formatting); }

    @Override public String toString() { return getString(); }
}
