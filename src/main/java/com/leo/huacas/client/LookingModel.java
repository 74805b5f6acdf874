package com.leo.huacas.client;

import com.leo.huacas.HuacasMod;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.DefaultedEntityGeoModel;

/** Marker model: uses the default model structure but opts into head aiming. */
public class LookingModel<T extends GeoAnimatable> extends DefaultedEntityGeoModel<T> {
    /**
     * HuacaRenderer enables head aiming only for models of this class.
     */
    public LookingModel(String name) {
        super(HuacasMod.id(name));
    }
}
