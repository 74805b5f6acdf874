package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

/** Stand-in for Minecraft's StateManager (class_2689): every combination of an owner's property values as a state. */
public class class_2689<O, S extends class_2688<O, S>> {
    private final List<class_2769<?>> properties;
    private final List<S> states;

    private class_2689(O owner, List<class_2769<?>> properties, BiFunction<O, Map<class_2769<?>, Comparable<?>>, S> factory) {
        this.properties = List.copyOf(properties);
        List<Map<class_2769<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (class_2769<?> p : properties) {
            List<Map<class_2769<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<class_2769<?>, Comparable<?>> c : combos)
                for (Comparable<?> v : p.propertyValues()) {
                    Map<class_2769<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            combos = next;
        }
        Map<Map<class_2769<?>, Comparable<?>>, S> table = new HashMap<>();
        List<S> all = new ArrayList<>();
        for (Map<class_2769<?>, Comparable<?>> c : combos) {
            S s = factory.apply(owner, c);
            table.put(s.entries(), s);
            all.add(s);
        }
        for (S s : all) s.siblings = table;
        this.states = List.copyOf(all);
    }

    public S method_11664() { return states.get(0); }

    List<S> allStates() { return states; }

    List<class_2769<?>> allProperties() { return properties; }

    /** Stand-in for StateManager.Builder (class_2689$class_2690): collects the properties of an owner. */
    public static class class_2690<O, S extends class_2688<O, S>> {
        private final O owner;
        private final Map<String, class_2769<?>> properties = new LinkedHashMap<>();

        public class_2690(O owner) { this.owner = owner; }

        public class_2690<O, S> method_11667(class_2769<?>... props) {
            for (class_2769<?> p : props) {
                // Minecraft's builder also rejects a property with fewer than two values and value
                // names outside this pattern; neither is checked here.
                if (!p.propertyName().matches("[a-z0-9_]+")) throw new IllegalArgumentException(owner + " has invalidly named property: " + p.propertyName());
                if (properties.containsKey(p.propertyName())) throw new IllegalArgumentException(owner + " has duplicate property: " + p.propertyName());
                properties.put(p.propertyName(), p);
            }
            return this;
        }

        class_2689<O, S> build(BiFunction<O, Map<class_2769<?>, Comparable<?>>, S> factory) {
            return new class_2689<>(owner, new ArrayList<>(properties.values()), factory);
        }
    }
}
