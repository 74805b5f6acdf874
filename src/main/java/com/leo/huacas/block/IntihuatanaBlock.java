package com.leo.huacas.block;

/**
 * Intihuatana stone. Relics are placed into it one at a time, tracked as a
 * bitmask in RELICS; once all of them are in, an Inti is summoned (see
 * {@link com.leo.huacas.entity.IntiEntity}). The summoned Inti is recorded in the
 * world save by position, so breaking and re-placing the stone does not summon a
 * second one while the first is alive or was summoned recently.
 */
public class IntihuatanaBlock extends ShapedDecoBlock {
    /**
     * Bit i stands for relic index i, so the range 0..127 holds seven relics. An index of 7 or
     * more gives a bit of 128 or higher, which RELICS cannot store.
     */
    public static final net.minecraft.class_2758 RELICS = net.minecraft.class_2758.method_11867("relics", 0, 127);
    public static final int ALL = 0b1111111;

    public IntihuatanaBlock(net.minecraft.class_4970.class_2251 settings) {
        super(settings, new double[][]{
                {0, 0, 0, 16, 4, 16},      // the stepped plinth
                {1, 4, 1, 14, 7, 13},
                {2, 7, 2, 9, 10, 11},      // a low spur
                {8, 7, 4, 13, 16, 10}});   // and the tall post
        // A new stone holds no relics.
        method_9590(field_10647.method_11664().method_11657(RELICS, 0));
    }

    @Override
    protected void method_9515(net.minecraft.class_2689.class_2690<net.minecraft.class_2248,
            net.minecraft.class_2680> builder) {
        builder.method_11667(RELICS);
    }

    // Only relics are handled with an item in hand; anything else falls through
    // to the bare-hand interaction.
    @Override
    protected net.minecraft.class_1269 method_55765(net.minecraft.class_1799 stack, net.minecraft.class_2680 state,
            net.minecraft.class_1937 level, net.minecraft.class_2338 pos,
            net.minecraft.class_1657 player, net.minecraft.class_1268 hand,
            net.minecraft.class_3965 hit) {
        if (!(stack.method_7909() instanceof com.leo.huacas.item.RelicItem)) return net.minecraft.class_1269.field_52423;
        return interact(state, level, pos, player, hand);
    }

    @Override
    protected net.minecraft.class_1269 method_55766(net.minecraft.class_2680 state, net.minecraft.class_1937 level,
            net.minecraft.class_2338 pos, net.minecraft.class_1657 player, net.minecraft.class_3965 hit) {
        // A bare-hand use always checks the main hand.
        return interact(state, level, pos, player, net.minecraft.class_1268.field_5808);
    }

    private net.minecraft.class_1269 interact(net.minecraft.class_2680 state, net.minecraft.class_1937 level,
            net.minecraft.class_2338 pos, net.minecraft.class_1657 player, net.minecraft.class_1268 hand) {
        net.minecraft.class_1799 held = player.method_5998(hand);
        int mask = state.method_11654(RELICS);
        if (held.method_7909() instanceof com.leo.huacas.item.RelicItem relic) {
            // The client reports success and changes nothing. The server does all the work.
            if (level.method_8608()) return net.minecraft.class_1269.field_5812;
            int bit = 1 << relic.index();
            // A relic that is already in is refused and not consumed.
            if ((mask & bit) != 0) {
                player.method_7353(net.minecraft.class_2561.method_43469(
                        "block.huacas.intihuatana_stone.already", held.method_7964()), true);
                return net.minecraft.class_1269.field_21466;
            }
            mask |= bit;
            // Flag 3 updates neighbours and sends the new state to clients.
            level.method_8652(pos, state.method_11657(RELICS, mask), 3);
            // Creative players keep the relic. Its name is taken first, as the emptied stack has none.
            net.minecraft.class_2561 name = held.method_7964();
            if (!player.method_31549().field_7477) held.method_7934(1);
            com.leo.huacas.Journey.markPlaced(player, relic.index());
            // n is the count after this relic. With 3 in, the pitches are 0.94 and 0.9.
            int n = Integer.bitCount(mask);
            level.method_8396(null, pos, net.minecraft.class_3417.field_19197, net.minecraft.class_3419.field_15245,
                    1.2f, 0.7f + n * 0.08f);
            // A second sound whose pitch rises with every relic placed.
            level.method_8396(null, pos, net.minecraft.class_3417.field_26980, net.minecraft.class_3419.field_15245,
                    1.5f, 0.6f + n * 0.10f);
            if (level instanceof net.minecraft.class_3218 serverLevel) {
                serverLevel.method_65096(net.minecraft.class_2398.field_11207,
                        pos.method_10263() + 0.5, pos.method_10264() + 1.1, pos.method_10260() + 0.5,
                        20, 0.2, 0.4, 0.2, 0.05);
                serverLevel.method_65096(SUN,
                        pos.method_10263() + 0.5, pos.method_10264() + 0.6, pos.method_10260() + 0.5,
                        30, 0.5, 0.3, 0.5, 0.0);
            }
            tell(level, pos, net.minecraft.class_2561.method_43469(
                    "block.huacas.intihuatana_stone.placed", name, n,
                    com.leo.huacas.Progression.MAIN.size()).method_27692(net.minecraft.class_124.field_1065));
            // The client returned earlier, so this level is server-side and the cast holds.
            if (mask == ALL) summon((net.minecraft.class_3218) level, pos);
            return net.minecraft.class_1269.field_21466;
        }
        // A main-hand item that is not a relic does nothing.
        if (!held.method_7960()) return net.minecraft.class_1269.field_5811;
        if (level.method_8608()) return net.minecraft.class_1269.field_5812;
        if (mask == ALL) {
            // All relics are in: summon again unless an Inti is already nearby.
            if (intiNear(level, pos)) {
                player.method_7353(net.minecraft.class_2561.method_43471(
                        "block.huacas.intihuatana_stone.awake"), true);
            } else {
                summon((net.minecraft.class_3218) level, pos);
            }
            return net.minecraft.class_1269.field_21466;
        }
        player.method_7353(net.minecraft.class_2561.method_43469(
                "block.huacas.intihuatana_stone.count",
                Integer.bitCount(mask), com.leo.huacas.Progression.MAIN.size())
                .method_27692(net.minecraft.class_124.field_1065), false);
        // Relics are named by their bit, so bit i must match entry i of ModItems.RELICS.
        for (int i = 0; i < com.leo.huacas.Progression.MAIN.size(); i++) {
            if ((mask & (1 << i)) == 0)
                player.method_7353(net.minecraft.class_2561.method_43470(" - ")
                        .method_10852(net.minecraft.class_2561.method_43471(
                                com.leo.huacas.item.ModItems.RELICS.get(i).get().method_7876()))
                        .method_27692(net.minecraft.class_124.field_1080), false);
        }
        return net.minecraft.class_1269.field_21466;
    }

    // Whether a loaded Inti is within 64 blocks of this stone.
    private static boolean intiNear(net.minecraft.class_1937 level, net.minecraft.class_2338 pos) {
        // The box grows 64 on every axis, so the search area is a cube, not a sphere.
        return !level.method_18467(com.leo.huacas.entity.IntiEntity.class,
                new net.minecraft.class_238(pos).method_1014(64.0)).isEmpty();
    }

    // Summons an Inti for this stone and records it in the world save by position.
    private static void summon(net.minecraft.class_3218 level, net.minecraft.class_2338 pos) {
        // This check is repeated here so that every caller of summon gets it.
        if (intiNear(level, pos)) return;
        com.leo.huacas.Journey.World w = com.leo.huacas.Journey.World.get(level.method_8503());
        // The record is keyed by the packed position, so a stone re-placed at the same spot finds
        // the old record.
        String k = Long.toString(pos.method_10063());
        if (w.inti.method_10545(k)) {
            net.minecraft.class_2487 record = w.inti.method_68568(k);
            net.minecraft.class_1297 old = record.method_67491("uuid", net.minecraft.class_4844.field_25122)
                    .map(level::method_66347).orElse(null);
            // A loaded, living Inti blocks a new summon, and so does one that is not
            // loaded but was summoned less than 12000 ticks ago.
            boolean recent = level.method_75260() - record.method_68080("at", 0L) < 12000;
            // && binds tighter than ||. A loaded Inti that is dead does not block a summon. A
            // record without "at" reads 0 and so never counts as recent.
            if (old != null && old.method_5805() || old == null && recent) return;
        }
        com.leo.huacas.entity.IntiEntity inti = com.leo.huacas.entity.ModEntities.INTI.get()
                .method_5883(level, net.minecraft.class_3730.field_16471);
        // If the entity cannot be created, nothing is recorded.
        if (inti == null) return;
        inti.summonedAt(pos);
        level.method_8649(inti);
        net.minecraft.class_2487 rec = new net.minecraft.class_2487();
        rec.method_67494("uuid", net.minecraft.class_4844.field_25122, inti.method_5667());
        rec.method_10544("at", level.method_75260());
        // This replaces any older record at this position. The next line marks the data as changed
        // so it gets saved.
        w.inti.method_10566(k, rec);
        w.method_80();
        level.method_8396(null, pos, net.minecraft.class_3417.field_14703, net.minecraft.class_3419.field_15251, 3.0f, 0.5f);
        level.method_8396(null, pos, net.minecraft.class_3417.field_14792, net.minecraft.class_3419.field_15251, 1.5f, 1.4f);
        tell(level, pos, net.minecraft.class_2561.method_43471("block.huacas.intihuatana_stone.summon")
                .method_27695(net.minecraft.class_124.field_1054, net.minecraft.class_124.field_1067));
    }

    /**
     * Sends the message to every player in a 48-block box around the stone.
     */
    private static void tell(net.minecraft.class_1937 level, net.minecraft.class_2338 pos, net.minecraft.class_2561 message) {
        for (net.minecraft.class_1657 player : level.method_18467(net.minecraft.class_1657.class,
                new net.minecraft.class_238(pos).method_1014(48)))
            player.method_7353(message, false);
    }

    @Override
    protected void method_66388(net.minecraft.class_2680 state, net.minecraft.class_3218 level,
            net.minecraft.class_2338 pos, boolean moved) {
        int mask = state.method_11654(RELICS); // drop every placed relic
        for (int i = 0; i < com.leo.huacas.Progression.MAIN.size(); i++)
            if ((mask & (1 << i)) != 0)
                method_9577(level, pos, new net.minecraft.class_1799(
                        com.leo.huacas.item.ModItems.RELICS.get(i).get()));
        super.method_66388(state, level, pos, moved);
    }

    /** Forgets the Inti recorded for this stone and empties it, so a new one can be
     *  summoned here. */
    public static void quench(net.minecraft.class_1937 level, net.minecraft.class_2338 pos) {
        if (level instanceof net.minecraft.class_3218 serverLevel) {
            com.leo.huacas.Journey.World w = com.leo.huacas.Journey.World.get(serverLevel.method_8503());
            // The record is removed even when no stone stands here. The relic count is reset only
            // if the block is still an Intihuatana.
            w.inti.method_10551(Long.toString(pos.method_10063()));
            w.method_80();
        }
        net.minecraft.class_2680 s = level.method_8320(pos);
        if (s.method_26204() instanceof IntihuatanaBlock)
            level.method_8652(pos, s.method_11657(RELICS, 0), 3);
    }

    // Particles for the daytime beam above the post.
    private static final net.minecraft.class_2390 SUNBEAM = new net.minecraft.class_2390(0xFFDB59, 1.6f);

    @Override
    public void method_9496(net.minecraft.class_2680 state, net.minecraft.class_1937 level,
            net.minecraft.class_2338 pos, net.minecraft.class_5819 random) {
        int n = Integer.bitCount(state.method_11654(RELICS));
        // These offsets match the centre of the tall post in the north layout: x 8..13 gives
        // 10.5/16 ≈ 0.66, and z 4..10 gives 7/16 ≈ 0.44.
        double gx = pos.method_10263() + 0.66, gz = pos.method_10260() + 0.44;
        double top = pos.method_10264() + 1.5;

        // During the day a beam of light rises above the post.
        long time = level.method_8532() % 24000;
        // This is the time of day within one 24000-tick day. At 13000 there is no beam.
        boolean day = time < 12300 || time > 23500;
        if (day) {
            for (int k = 0; k < 4; k++)
                level.method_8406(SUNBEAM,
                        gx + (random.method_43058() - 0.5) * 0.15, top + random.method_43058() * 4.0,
                        gz + (random.method_43058() - 0.5) * 0.12, 0, 0.02, 0);
            // Occasional motes around the post.
            if (random.method_43048(4) == 0)
                level.method_8406(net.minecraft.class_2398.field_29642,
                        gx + (random.method_43058() - 0.5) * 0.4, pos.method_10264() + 0.5 + random.method_43058(),
                        gz + (random.method_43058() - 0.5) * 0.4, 0, 0, 0);
            // And the odd spark rising off the top.
            if (random.method_43048(3) == 0)
                level.method_8406(net.minecraft.class_2398.field_11207,
                        gx, top + 0.1, gz, 0, 0.05, 0);
        }
        // One particle per placed relic circling the plinth.
        for (int i = 0; i < n; i++) {
            // Each relic shows a particle on about one call in three.
            if (random.method_43048(3) != 0) continue;
            // The ring turns 0.05 rad per tick, about 126 ticks per lap. Relics sit 2π/7 apart, so
            // a full set spaces them evenly.
            double a = level.method_75260() * 0.05 + i * Math.PI * 2 / 7;
            level.method_8406(SUN,
                    pos.method_10263() + 0.5 + Math.cos(a) * 0.7, pos.method_10264() + 0.55,
                    pos.method_10260() + 0.5 + Math.sin(a) * 0.7, 0, 0, 0);
        }
        // 7 means every relic is in.
        if (n == 7 && random.method_43048(2) == 0)
            level.method_8406(net.minecraft.class_2398.field_11207, gx, top + 0.05, gz, 0, 0.08, 0);
    }

    private static final net.minecraft.class_2390 SUN = new net.minecraft.class_2390(0xFFCC4C, 1.2f);
}
