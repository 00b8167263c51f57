/*
 * Declares the mod's common settings on one ModConfigSpec builder and exposes typed accessors over
 * them. Static fields register their keys top to bottom, and SPEC is built from whatever was
 * defined before it. The helpers turn raw values into what callers use: a clamped page size, a
 * tick count and a currency-to-value map.
 */
package com.velrilor.numilb;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class Config
{

    /**
     * Shared by every define call below; because static initializers run in declaration order, a
     * key defined after SPEC would not be part of it.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();


    public static final ModConfigSpec.BooleanValue ENABLED = BUILDER.define("enabled", true);


    public static final ModConfigSpec.EnumValue<Metric> DEFAULT_METRIC = BUILDER.defineEnum("defaultMetric",
            Metric.TOTAL);


    public static final ModConfigSpec.IntValue DEFAULT_PAGE_SIZE = BUILDER.defineInRange("defaultPageSize", 10,
            1, 100);


    public static final ModConfigSpec.IntValue MAX_PAGE_SIZE = BUILDER.defineInRange("maxPageSize", 50, 1, 200);


    public static final ModConfigSpec.IntValue REFRESH_INTERVAL_SECONDS = BUILDER.defineInRange(
            "refreshIntervalSeconds", 120, 10, 86400);


    // Account eligibility filters
    public static final ModConfigSpec.BooleanValue INCLUDE_ONLINE_ONLY = BUILDER.define("includeOnlineOnly", false);
    public static final ModConfigSpec.BooleanValue INCLUDE_OFFLINE = BUILDER.define("includeOffline", true);


    // Inventory slot toggles
    public static final ModConfigSpec.BooleanValue INCLUDE_MAIN = BUILDER.define("inventory.includeMain", true);
    public static final ModConfigSpec.BooleanValue INCLUDE_OFFHAND = BUILDER.define("inventory.includeOffhand", true);
    public static final ModConfigSpec.BooleanValue INCLUDE_ARMOR = BUILDER.define("inventory.includeArmor", false);


    // Formatting
    public static final ModConfigSpec.BooleanValue SHORT_NUMBER_FORMAT = BUILDER.define("numberFormat.short", false);
    public static final ModConfigSpec.BooleanValue USE_GROUPING_SEPARATORS = BUILDER.define(
            "numberFormat.useGroupingSeparators", true);


    // Permissions (vanilla op levels)
    public static final ModConfigSpec.IntValue VIEW_PERMISSION_LEVEL = BUILDER.defineInRange("permissions.view", 0, 0,
            4);
    public static final ModConfigSpec.IntValue REFRESH_PERMISSION_LEVEL = BUILDER.defineInRange("permissions.refresh", 2,
            0, 4);
    public static final ModConfigSpec.IntValue EXPORT_PERMISSION_LEVEL = BUILDER.defineInRange("permissions.export", 2,
            0, 4);


    // Logging
    public static final ModConfigSpec.EnumValue<Verbosity> LOG_VERBOSITY = BUILDER.defineEnum("logVerbosity",
            Verbosity.NORMAL);


    // Currency items to sum
    public static final ModConfigSpec.ConfigValue<List<? extends String>> CURRENCY_MAP = BUILDER.defineListAllowEmpty(
            "currencies", List.of(
                    "numismatics:spur=1", "numismatics:bevel=8", "numismatics:sprocket=16", "numismatics:cog=64",
                    "numismatics:crown=512", "numismatics:sun=4096"), () -> "",
            o -> o instanceof String s && s.contains("="));

    /**
     * Must stay after the last define so the spec covers every key above; the mod constructor
     * registers it as the COMMON config.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();


    private Config()
    {
    }

    public static boolean enabled()
    {
        return ENABLED.get();
    }

    public static Metric defaultMetric()
    {
        return DEFAULT_METRIC.get();
    }

    /**
     * Zero or negative requests fall back to the default page size, and the result is then clamped
     * to 1..maxPageSize; with stock values 0 gives 10 and 300 gives 50, and a default set above
     * the maximum is cut to the maximum.
     */
    public static int boundedPageSize(int requested)
    {
        final int max = MAX_PAGE_SIZE.get();
        final int v = requested <= 0 ? DEFAULT_PAGE_SIZE.get() : requested;
        return Math.max(1, Math.min(max, v));
    }

    public static long refreshIntervalTicks()
    {
        // Minecraft servers run 20 ticks per second, so the stock 120 seconds becomes 2400 ticks;
        // the long literal makes the product a long.
        return REFRESH_INTERVAL_SECONDS.get() * 20L;
    }


    /**
     * Builds a new map on each call: entries are trimmed, blank or equals-less ones are dropped,
     * and each is split at its first equals sign only. Keys are trimmed and lowercased, so "
     * Numismatics:Cog = 64" maps numismatics:cog to 64. A value that fails to parse, such as "x"
     * or "8=9", becomes 0, and when a key repeats, the later entry wins.
     */
    public static Map<String, Long> currencyValues()
    {
        return CURRENCY_MAP.get().stream().map(String::trim)
            .filter(s -> !s.isEmpty() && s.contains("=")).map(s -> s.split("=", 2))
            .collect(Collectors.toMap(
            a -> a[0].trim().toLowerCase(Locale.ROOT),
                a -> parseLongOrDefault(a[1].trim(), 0L), (a, b) ->
                    b));
    }

    /**
     * Returns def instead of throwing when s is not a plain base-10 long.
     */
    private static long parseLongOrDefault(String s, long def)
    {
        try
        {
            return Long.parseLong(s);
        }
        catch (NumberFormatException ignored)
        {
            return def;
        }
    }

    public enum Metric
    {
        TOTAL, BANK, INVENTORY;

        /**
         * Case-insensitive lookup; an unknown name, or a null s whose toUpperCase throws, lands in
         * the catch and yields fallback.
         */
        public static Metric parse(String s, Metric fallback)
        {
            try
            {
                return Metric.valueOf(s.toUpperCase(Locale.ROOT));
            }
            catch (Exception ignored)
            {
                return fallback;
            }
        }
    }

    public enum Verbosity
    {
        QUIET, NORMAL, DEBUG
    }
}
