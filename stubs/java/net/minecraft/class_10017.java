package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;
import software.bernie.geckolib.constant.dataticket.DataTicket;
import software.bernie.geckolib.renderer.base.GeoRenderState;

/** Stand-in for Minecraft's EntityRenderState (class_10017): per-frame data extracted from an entity; carries GeckoLib's render data. */
public class class_10017 implements GeoRenderState {
    private final Map<DataTicket<?>, Object> geckolibData = new HashMap<>();

    /** Host: the shadow radius the renderer worked out for this frame. */
    public float shadowRadius;

    @Override
    public <D> void addGeckolibData(DataTicket<D> ticket, @Nullable D data) { geckolibData.put(ticket, data); }

    @Override
    @SuppressWarnings("unchecked")
    public @Nullable <D> D getGeckolibData(DataTicket<D> ticket) { return (D) geckolibData.get(ticket); }
}
