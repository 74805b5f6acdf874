/** Stand-in for Fabric API's GameTest annotation: marks a game test method, with its structure and time limit. */
package net.fabricmc.fabric.api.gametest.v1;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GameTest {
    /** The structure the test runs in. */
    String structure();

    /** Ticks before the test times out. */
    int maxTicks();
}
