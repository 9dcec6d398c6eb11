package com.valtemex.oreradar;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ModLoadingTest {
    @Test
    void smoke() {
        TestGame.reset(0, 64, 0);
        String out = TestGame.run("give oreradar:ore_radar", "tick 1");
        assertTrue(out.contains("pitch 0.50"), out);
    }
}
