/*
 * Checks the radar battery's tooltip through the shared test game. Each case sets the damage of
 * the battery in hotbar slot 0 and then reads its tooltip lines.
 */
package com.valtemex.oreradar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BatteryTooltipTest {
    /**
     * Matches the default batteryCapacity, so damage equals used charge.
     */
    private static final int CAPACITY = 72000;

    @Test
    void freshBatteryShowsFullGreenCharge() {
        TestGame.reset(-16000, 64, 0);
        assertEquals("> give oreradar:radar_battery\n> tooltip 0\n  \"Radar Battery\" default\n"
                + "  \"Charge: 100%\" green\n", TestGame.run("give oreradar:radar_battery", "tooltip 0"));
    }

    /** Bands at the default threshold 20: red and "low" at or below it, yellow up to 50, green above. */
    @Test
    void chargeColourAndLowLineFollowTheBandEdges() {
        TestGame.reset(-16000, 64, 0);
        TestGame.run("give oreradar:radar_battery");
        assertTooltip(36720, "51%\" green", false);
        assertTooltip(36000, "50%\" yellow", false);
        assertTooltip(14832, "21%\" yellow", false); // 20.6% rounds up, above the threshold
        assertTooltip(14400, "20%\" red", true);
    }

    private static void assertTooltip(int remaining, String charge, boolean low) {
        // Damage is used charge: 14400 left means damage 57600, which shows as 20%.
        TestGame.game().player().getInventory().getItem(0).setDamageValue(CAPACITY - remaining);
        String out = TestGame.run("tooltip 0");
        assertTrue(out.contains("  \"Charge: " + charge + "\n"), out);
        // The low-battery line must be present exactly when expected and absent otherwise.
        assertEquals(low, out.contains("  \"Low battery!\" red\n"), out);
    }
}
