/*
 * Builds the /numilb leaderboard command and renders one page of the current snapshot as chat
 * lines: a gold title, a meta line, a column header, one row with hover details per entry, and a
 * footer of clickable links. Each run first asks the service for a refresh, then reads the
 * snapshot available right after that request, always ranked by the TOTAL metric. The page links
 * re-run the command with a neighbouring page number, and the Refresh link runs it with no page,
 * which means page 1.
 */
package com.velrilor.numilb.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.velrilor.numilb.Config;
import com.velrilor.numilb.model.LeaderboardEntry;
import com.velrilor.numilb.model.LeaderboardSnapshot;
import com.velrilor.numilb.service.LeaderboardService;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;

/**
 * Registers numilb commands.
 * <p>
 * Shows a simple table, page navigation, updated timestamp, and a refresh control.
 */
public final class LeaderboardCommands {
    /**
     * The zone is required because an Instant has no calendar fields; times therefore show in the
     * server JVM's default zone.
     */
    private static final DateTimeFormatter TS_FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss")
            .withZone(ZoneId.systemDefault());

    private LeaderboardCommands() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The page argument must be at least 1. The view level is read inside the requirement
        // lambda rather than captured at registration.
        var root = Commands.literal("numilb")
                .then(Commands.literal("leaderboard")
                        .requires(src -> src.hasPermission(Config.VIEW_PERMISSION_LEVEL.get()))
                        .executes(ctx -> refreshAndList(ctx.getSource(), 1))
                        .then(Commands.argument("page", IntegerArgumentType.integer(1))
                                .executes(ctx -> refreshAndList(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "page")))))
                ;
        dispatcher.register(root);
    }

    private static int refreshAndList(CommandSourceStack source, int page) {
        // Aim for fresh data; perform async refresh and then list from current snapshot
        LeaderboardService.get(source.getServer()).refreshAsync(false);
        // Passing the default through boundedPageSize clamps it to maxPageSize.
        int pageSize = Config.boundedPageSize(Config.DEFAULT_PAGE_SIZE.get());
        // Show Total view by default
        LeaderboardSnapshot snap = LeaderboardService.get(source.getServer()).currentSnapshot();
        // Pages are 1-based and always ranked by total, regardless of the defaultMetric setting.
        var entries = snap.page(Config.Metric.TOTAL, page, pageSize);
        if (snap.bankUnavailable()) {
            source.sendSuccess(() -> Component.literal("[numilb] Bank data unavailable: showing inventory-only totals where necessary.")
                    .withStyle(ChatFormatting.RED), false);
        }
        if (entries.isEmpty()) {
            source.sendSuccess(() -> Component.literal("No entries for page " + page + ".")
                    .withStyle(ChatFormatting.GRAY), false);
            return 1;
        }

        // Header with page info and timestamps
        sendHeader(source, snap, page, pageSize);

        // Rows
        int startRank = (page - 1) * pageSize + 1;
        // Ranks continue across pages: page 3 with size 10 starts at 21 (2 × 10 + 1).
        for (int i = 0; i < entries.size(); i++) {
            int rank = startRank + i;
            var e = entries.get(i);
            // rank and e are fresh locals on each iteration, so each supplier captures its own
            // row.
            source.sendSuccess(() -> row(rank, e), false);
        }
        // Footer: controls
        source.sendSuccess(() -> controls(page, entries.size() == pageSize), false);

        // The command result is the number of rows shown; the empty case above returns 1 instead.
        return entries.size();
    }

    private static void sendHeader(CommandSourceStack source, LeaderboardSnapshot snap, int page, int pageSize) {
        // A non-positive refresh time means no refresh has been recorded yet, so the header prints
        // n/a.
        String updated = snap.lastRefreshEpochMillis() <= 0 ? "n/a" : TS_FORMAT.format(Instant.ofEpochMilli(snap.lastRefreshEpochMillis()));
        var title = Component.literal("=== Numismatics Leaderboard ===").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD);
        var meta = Component.literal("Page " + page + " | Size " + pageSize + " | Last " + updated + " | Auto " + Config.REFRESH_INTERVAL_SECONDS.get() + "s")
                .withStyle(ChatFormatting.DARK_GRAY);
        // Uses the same format string as row so the header and the values share column widths.
        var cols = Component.literal(String.format("%-4s %-16s %10s  %10s  %10s", "Rank", "Player", "Total", "Bank", "Inv"))
                .withStyle(ChatFormatting.GRAY);
        source.sendSuccess(() -> title, false);
        source.sendSuccess(() -> meta, false);
        source.sendSuccess(() -> cols, false);
    }

    private static MutableComponent row(int rank, LeaderboardEntry e) {
        // The top three ranks get gold, white and red; every other rank maps to GRAY here and is
        // recoloured green by the last style call.
        var rankColor = switch (rank) {
            case 1 -> ChatFormatting.GOLD;
            case 2 -> ChatFormatting.WHITE;
            case 3 -> ChatFormatting.RED;
            default -> ChatFormatting.GRAY;
        };
        String rankStr = "#" + rank;
        // Capped at 16 characters to fit the 16-wide name column.
        String name = trim(e.playerName(), 16);
        String total = NumberFormatters.format(e.totalValue());
        String bank = NumberFormatters.format(e.bankValue());
        String inv = NumberFormatters.format(e.inventoryValue());
        String line = String.format("%-4s %-16s %10s  %10s  %10s", rankStr, name, total, bank, inv);
        // Tooltip details
        var hover = Component.literal("UUID: " + e.playerId() +
                        "\nTotal: " + total +
                        "\nBank: " + bank +
                        "\nInventory: " + inv +
                        "\nUpdated: " + TS_FORMAT.format(Instant.ofEpochMilli(e.lastUpdatedEpochMillis())))
                .withStyle(ChatFormatting.GRAY);
        // The final withColor overrides the green set just before it, applying rankColor unless it
        // is GRAY.
        return Component.literal(line).withStyle(ChatFormatting.GREEN)
                .withStyle(style -> style.withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, hover)))
                .withStyle(style -> style.withColor(rankColor == ChatFormatting.GRAY ? ChatFormatting.GREEN.getColor() : rankColor.getColor()));
    }

    /**
     * hasNextMaybe is true when the page came back full, so a total that is an exact multiple of
     * the page size still offers Next, which leads to the "No entries" message.
     */
    private static MutableComponent controls(int page, boolean hasNextMaybe) {
        // Prev link
        var prev = Component.literal("[Prev]").withStyle(page > 1 ? ChatFormatting.YELLOW : ChatFormatting.DARK_GRAY);
        if (page > 1) {
            prev = prev.withStyle(style -> style
                    .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/numilb leaderboard " + (page - 1)))
                    .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal("Go to previous page"))));
        }
        // Next link
        var next = Component.literal("[Next]").withStyle(hasNextMaybe ? ChatFormatting.YELLOW : ChatFormatting.DARK_GRAY);
        if (hasNextMaybe) {
            next = next.withStyle(style -> style
                    .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/numilb leaderboard " + (page + 1)))
                    .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal("Go to next page"))));
        }
        // Refresh link
        var refresh = Component.literal("[Refresh]").withStyle(ChatFormatting.AQUA)
                .withStyle(style -> style
                        .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/numilb leaderboard"))
                        .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal("Refresh and show page 1"))));

        return Component.empty().append(prev).append(Component.literal(" ")).append(next).append(Component.literal(" ")).append(refresh);
    }

    /**
     * For s longer than max, keeps max - 1 characters and appends a tilde, so the result is
     * exactly max long; a 17-character name with max 16 becomes its first 15 characters plus "~".
     */
    private static String trim(String s, int max) {
        if (s.length() <= max) return s;
        return s.substring(0, max - 1) + "~";
    }
}
