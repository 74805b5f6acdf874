package software.bernie.geckolib.renderer.base;

import net.minecraft.class_11659;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import org.jetbrains.annotations.Nullable;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.constant.DataTickets;

/** Stand-in for GeckoLib's GeoRenderer: the hooks a GeckoLib renderer offers; nothing is drawn. */
public interface GeoRenderer<T extends GeoAnimatable, O, R extends GeoRenderState> {
    class_2960 getTextureResource(R renderState);

    @Nullable class_1921 getRenderType(R renderState, class_2960 texture);

    default void addRenderData(T animatable, @Nullable O relatedObject, R renderState, float partialTick) {}

    default void adjustModelBonesForRender(RenderPassInfo<R> renderPassInfo, BoneSnapshots snapshots) {}

    int getPackedOverlay(T animatable, @Nullable O relatedObject, float u, float partialTick);

    /** Opaque white: no tint. */
    default int getRenderColor(T animatable, @Nullable O relatedObject, float partialTick) { return 0xFFFFFFFF; }

    /** Submits the model with this render type (none when null); the stand-in draws nothing, the queue keeps it. */
    default void submitRenderTasks(RenderPassInfo<R> renderPassInfo, class_11659 queue, @Nullable class_1921 renderType) {
        if (renderType == null) return;
        R state = renderPassInfo.renderState();
        queue.submitModel(renderType, renderPassInfo.packedLight(), state.getOrDefaultGeckolibData(DataTickets.PACKED_OVERLAY, 0),
                state.getOrDefaultGeckolibData(DataTickets.RENDER_COLOR, 0xFFFFFFFF), renderPassInfo.boneSnapshots().visibleBones());
    }
}
