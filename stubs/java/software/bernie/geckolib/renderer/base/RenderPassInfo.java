package software.bernie.geckolib.renderer.base;

import software.bernie.geckolib.constant.DataTickets;

/** Stand-in for GeckoLib's RenderPassInfo: one render pass over a render state. */
public class RenderPassInfo<R extends GeoRenderState> {
    private final R renderState;
    private final boolean willRender;
    private final BoneSnapshots bones;

    public RenderPassInfo(R renderState, boolean willRender, BoneSnapshots bones) {
        this.renderState = renderState;
        this.willRender = willRender;
        this.bones = bones;
    }

    /** The pass's bone snapshots, as the renderer adjusted them. */
    public BoneSnapshots boneSnapshots() { return bones; }

    public R renderState() { return renderState; }

    public boolean willRender() { return willRender; }

    /** The packed light stored in the render state (GeckoLib writes it there when it extracts the state). */
    public int packedLight() {
        Integer light = renderState.getGeckolibData(DataTickets.PACKED_LIGHT);
        if (light == null) throw new IllegalStateException("render state has no packed light");
        return light;
    }

    public <D> D getOrDefaultGeckolibData(software.bernie.geckolib.constant.dataticket.DataTicket<D> ticket, D fallback) {
        return renderState.getOrDefaultGeckolibData(ticket, fallback);
    }
}
