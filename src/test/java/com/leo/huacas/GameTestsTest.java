/*
 * Starts the game in a child JVM with -Dfabric-api.gametest and reads its whole output. It then
 * checks that each named mod test printed PASS, that madeToFail's failure and the totals were
 * printed, and that the exit code is 1.
 */
package com.leo.huacas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The start with -Dfabric-api.gametest runs the mod's game tests; the one made to fail is reported. */
class GameTestsTest {
    @Test
    void modGameTestsPassAndAFailureIsReported() throws Exception {
        // The child needs the same java agent as this JVM; orElseThrow fails the test when there
        // is none.
        String agent = ManagementFactory.getRuntimeMXBean().getInputArguments().stream()
                .filter(a -> a.startsWith("-javaagent:")).findFirst().orElseThrow();
        Process run = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), agent,
                "-Dfabric-api.gametest", "-cp", System.getProperty("java.class.path"),
                "net.fabricmc.loader.impl.launch.Main").redirectErrorStream(true).start();
        // Closing stdin at once makes the child see end of input instead of waiting for console
        // commands.
        run.getOutputStream().close();
        // All output is read before waitFor, so the child cannot block on a full pipe.
        String out = new String(run.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(run.waitFor(120, TimeUnit.SECONDS));
        for (String test : List.of("relicSurvivesDamage", "relicReturnsFromVoid", "intihuatanaKeepsRelics",
                "guideSkipsDoneStages", "quipuNeedle", "minibossGear", "fxBatchRoundTrip", "fxQueueFlushes",
                "kitchenRecipes", "onionCrop", "huacaWarriors"))
            assertTrue(out.contains("PASS " + test + "\n"), test + " in\n" + out);
        assertTrue(out.contains("FAIL madeToFail: java.lang.AssertionError: made to fail\n"), out);
        assertTrue(out.contains("11 passed, 1 failed\n"), out);
        // A single failure must still turn the exit code to 1.
        assertEquals(1, run.exitValue());
    }
}
