package software.bernie.geckolib.renderer.base;

import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

/** Stand-in for GeckoLib's BoneSnapshots: per-pass, editable copies of a model's bones, by name. */
public class BoneSnapshots {
    private final Map<String, BoneSnapshot> bones = new LinkedHashMap<>();
    private final Map<String, String> parents;

    /** From the model's bones, each with its parent's name ("" for a root bone). */
    public BoneSnapshots(Map<String, String> parentByBone) {
        this.parents = parentByBone;
        for (String name : parentByBone.keySet()) bones.put(name, new BoneSnapshot(name));
    }

    /** The bones drawn this pass: not skipped themselves, and under no bone that skips its children. */
    public List<String> visibleBones() {
        List<String> shown = new ArrayList<>();
        for (BoneSnapshot b : bones.values()) {
            boolean hidden = b.skipRender;
            for (String p = parents.get(b.name); !hidden && p != null && !p.isEmpty(); p = parents.get(p))
                hidden = bones.containsKey(p) && bones.get(p).skipChildrenRender;
            if (!hidden) shown.add(b.name);
        }
        return shown;
    }

    public Optional<BoneSnapshot> get(String name) { return Optional.ofNullable(bones.get(name)); }

    public void ifPresent(String name, Consumer<BoneSnapshot> action) { get(name).ifPresent(action); }

    /** One bone's rotation and render flags for this pass. */
    public static final class BoneSnapshot {
        private final String name;
        private float rotX, rotY, rotZ;
        private boolean skipRender, skipChildrenRender;

        BoneSnapshot(String name) { this.name = name; }

        public String getName() { return name; }
        public float getRotX() { return rotX; }
        public float getRotY() { return rotY; }
        public BoneSnapshot setRotX(float v) { rotX = v; return this; }
        public BoneSnapshot setRotY(float v) { rotY = v; return this; }
        public BoneSnapshot skipRender(boolean skip) { skipRender = skip; return this; }
        public BoneSnapshot skipChildrenRender(boolean skip) { skipChildrenRender = skip; return this; }
    }
}
