/*
 * Holds five typed render-data keys, each created once when the class loads.
 */
package software.bernie.geckolib.constant;

import software.bernie.geckolib.constant.dataticket.DataTicket;

/** Stand-in for GeckoLib's DataTickets: the built-in render-state data keys the mod reads and writes. */
public final class DataTickets {
    private DataTickets() {}

    public static final DataTicket<Integer> PACKED_LIGHT = DataTicket.create("packed_light", Integer.class);
    public static final DataTicket<Float> ENTITY_PITCH = DataTicket.create("entity_pitch", Float.class);
    public static final DataTicket<Float> ENTITY_YAW = DataTicket.create("entity_yaw", Float.class);
    public static final DataTicket<Integer> PACKED_OVERLAY = DataTicket.create("packed_overlay", Integer.class);
    public static final DataTicket<Integer> RENDER_COLOR = DataTicket.create("render_color", Integer.class);
}
