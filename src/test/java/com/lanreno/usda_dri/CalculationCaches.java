/*
 * Sets Calculation's static _map and _preferences to null by reflection, so each test reads its
 * tables and preferences afresh.
 */
package com.lanreno.usda_dri;

import java.lang.reflect.Field;

/** Calculation keeps what it read in static fields, as a process would until it restarts. */
final class CalculationCaches {
    /** Forgets them, as a restart would. */
    static void forget() throws Exception {
        for (String name : new String[] {"_map", "_preferences"}) {
            Field field = Calculation.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
