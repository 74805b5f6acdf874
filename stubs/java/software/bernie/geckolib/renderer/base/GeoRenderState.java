package software.bernie.geckolib.renderer.base;

import org.jetbrains.annotations.Nullable;
import software.bernie.geckolib.constant.dataticket.DataTicket;

/** Stand-in for GeckoLib's GeoRenderState: typed data attached to a render state (entity render states implement it). */
public interface GeoRenderState {
    <D> void addGeckolibData(DataTicket<D> ticket, @Nullable D data);

    @Nullable <D> D getGeckolibData(DataTicket<D> ticket);

    default <D> D getOrDefaultGeckolibData(DataTicket<D> ticket, D fallback) {
        D data = getGeckolibData(ticket);
        return data != null ? data : fallback;
    }
}
