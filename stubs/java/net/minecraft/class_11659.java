package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** Stand-in for Minecraft's ordered render command queue (class_11659, newer than 1.21.3): render tasks are submitted to it. */
public interface class_11659 {
    /** The queue for tasks drawn at the given order (higher orders draw later). */
    class_11659 method_73529(int order);

    /** Host: a model drawn with a render layer, its packed light, overlay and colour, and the bones that show. */
    void submitModel(class_1921 renderType, int packedLight, int packedOverlay, int color, Collection<String> bones);

    /** Host: a queue that keeps what was submitted to it, in order, as a record (nothing is drawn). */
    final class Recorder implements class_11659 {
        public record Task(int order, class_1921 renderType, int packedLight, int packedOverlay, int color, List<String> bones) {}

        private final List<Task> tasks;
        private final int order;

        public Recorder() { this(new ArrayList<>(), 0); }

        private Recorder(List<Task> tasks, int order) {
            this.tasks = tasks;
            this.order = order;
        }

        @Override public class_11659 method_73529(int order) { return new Recorder(tasks, order); }

        @Override public void submitModel(class_1921 renderType, int packedLight, int packedOverlay, int color, Collection<String> bones) {
            tasks.add(new Task(order, renderType, packedLight, packedOverlay, color, List.copyOf(bones)));
        }

        public List<Task> tasks() { return Collections.unmodifiableList(tasks); }
    }
}
