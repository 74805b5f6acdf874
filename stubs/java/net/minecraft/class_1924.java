/** Stand-in for Minecraft's EntityView (class_1924): entity queries by class, type, box and predicate, and players. */
package net.minecraft;

import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

public interface class_1924 {
    /** Entities of the class whose bounding box meets the box and that pass the predicate. */
    <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate);

    List<? extends class_1657> method_18456();

    @SuppressWarnings("unchecked")
    default <T extends class_1297> List<T> method_18023(class_1299<T> type, class_238 box, Predicate<? super T> predicate) {
        return (List<T>) (List<?>) method_8390(class_1297.class, box, e -> e.method_5864() == type && predicate.test((T) e));
    }

    default <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) {
        return method_8390(type, box, class_1924::notSpectator);
    }

    /** The nearest player within the distance (any distance when it is negative) that passes the predicate. */
    @Nullable default class_1657 method_8604(double x, double y, double z, double maxDistance, @Nullable Predicate<class_1297> predicate) {
        class_1657 best = null;
        double bestSq = -1;
        for (class_1657 p : method_18456()) {
            if (predicate != null && !predicate.test(p)) continue;
            double dx = p.method_23317() - x, dy = p.method_23318() - y, dz = p.method_23321() - z, sq = dx * dx + dy * dy + dz * dz;
            if ((maxDistance < 0 || sq < maxDistance * maxDistance) && (best == null || sq < bestSq)) { best = p; bestSq = sq; }
        }
        return best;
    }

    @Nullable default class_1657 method_18460(class_1297 entity, double maxDistance) {
        return method_8604(entity.method_23317(), entity.method_23318(), entity.method_23321(), maxDistance, class_1924::notSpectator);
    }

    private static boolean notSpectator(class_1297 e) { return !(e instanceof class_1657 p && p.method_7325()); }
}
