/*
 * Converts an item id and count into currency value using a per-id unit table, by default the one
 * from Config.
 */
package com.velrilor.numilb.service;

import com.velrilor.numilb.Config;

import java.util.Map;

public final class CurrencyValueResolver {
    private CurrencyValueResolver() {
    }

    public static long valueOf(String itemId, int count) {
        return valueOf(itemId, count, Config.currencyValues());
    }

    public static long valueOf(String itemId, int count, Map<String, Long> values) {
        if (count <= 0) {
            return 0L;
        }
        String normalized = itemId.toLowerCase();
        long unit = values.getOrDefault(normalized, 0L);
        // A zero unit, whether absent or mapped to zero, triggers a retry under the other
        // namespace. With "numismatics:coin_a" at 5 and id "create_numismatics:coin_a" with count
        // 3, the first lookup misses, the remap hits, and the result is 15.
        if (unit == 0L) {
            unit = values.getOrDefault(remapNamespace(normalized), 0L);
        }
        return unit * count;
    }

    private static String remapNamespace(String id) {
        if (id.startsWith("create_numismatics:")) {
            return "numismatics:" + id.substring("create_numismatics:".length());
        }
        if (id.startsWith("numismatics:")) {
            return "create_numismatics:" + id.substring("numismatics:".length());
        }
        return id;
    }
}
