package net.minecraft;

/**
 * Stand-in for Minecraft's EntityRenderer (class_897): draws one entity type from its render state; the stand-in
 * draws nothing. Host: {@link #render} runs one frame of an entity as the game does (extract the state, then submit it).
 */
public abstract class class_897<T extends class_1297, S extends class_10017> {
    /** Shadow radius in blocks. */
    protected float field_4673;

    protected class_897(class_5617.class_5618 context) {}

    protected float method_55831(S state) { return field_4673; }

    /** Host: one frame of the entity: a fresh state filled from it, the shadow worked out from the state, then the state submitted. */
    public final S render(T entity, float tickDelta, class_11659 queue) {
        S state = createRenderState(entity);
        extractRenderState(entity, state, tickDelta);
        state.shadowRadius = method_55831(state);
        submit(state, queue);
        return state;
    }

    /** Host: the kind of state this renderer draws from; living entities get a living state. */
    @SuppressWarnings("unchecked")
    protected S createRenderState(T entity) { return (S) (entity instanceof class_1309 ? new class_10042() : new class_10017()); }

    /** Host: copies what the frame needs from the entity into the state. */
    protected void extractRenderState(T entity, S state, float tickDelta) {
        if (entity instanceof class_1309 living && state instanceof class_10042 ls)
            ls.field_53449 = living.field_6213 > 0 ? living.field_6213 + tickDelta : 0;
    }

    /** Host: submits the state's draws to the queue; a plain entity renderer submits none here. */
    protected void submit(S state, class_11659 queue) {}
}
