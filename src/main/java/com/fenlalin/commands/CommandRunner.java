/*
 * Turns multi-line prize command text into executed server commands. lines splits the text and
 * strips leading slashes. run then handles each line's repeat marker and, for each repetition,
 * expands random-pool, player/altar, sample and number placeholders in that order. It executes the
 * result from the player's source at ModConstants.DRAW_COMMAND_PERMISSION_LEVEL. problem applies
 * the same placeholder checks without executing and, when given a dispatcher and source, also
 * test-parses a sample form of each line. A failing line or repetition is logged and skipped, so
 * the rest still runs.
 */
package com.fenlalin.commands;

import com.fenlalin.FenlaLin;
import com.fenlalin.altar.AltarService;
import com.fenlalin.block.DevilsAltarBlockEntity;
import com.fenlalin.util.CommandPlaceholders;
import com.fenlalin.util.CommandSequence;
import com.fenlalin.util.ModConstants;
import com.fenlalin.util.SampleContext;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * 奖品指令执行入口:逐行展开占位符,再以 4 级权限执行。
 */
public final class CommandRunner {

    private CommandRunner() {
    }

    /**
     * 把一段原文拆成一条条可执行指令。一行写一条,可带开头的 /,也可不带。
     */
    public static List<String> lines(String raw) {
        List<String> out = new ArrayList<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        // The -1 limit keeps trailing empty pieces, but those are dropped by the isEmpty check;
        // trim also removes a trailing '\r', so " //say hi \r\n\n" yields just "say hi".
        for (String piece : raw.split("\n", -1)) {
            String line = piece.trim();
            // Removes any number of leading slashes, including spaces between them, so "/ /say hi"
            // becomes "say hi".
            while (line.startsWith("/")) {
                line = line.substring(1).trim();
            }
            if (!line.isEmpty()) {
                out.add(line);
            }
        }
        return out;
    }

    /**
     * 以 4 级权限执行一段指令原文(多行)。
     *
     * @return 成功执行的指令次数
     */
    public static int run(MinecraftServer server, ServerPlayer player, String raw) {
        // Defaults: no sample context, no sampled names, and feedback suppressed.
        return run(server, player, raw, null);
    }

    /**
     * 同上,附带抽取上下文;传 null 时不派生上下文。
     */
    public static int run(MinecraftServer server, ServerPlayer player, String raw, SampleContext sample) {
        return run(server, player, raw, sample, null);
    }

    /**
     * 同上,sampledNames 交给样本占位符展开使用。
     */
    public static int run(MinecraftServer server, ServerPlayer player, String raw, SampleContext sample, List<String> sampledNames) {
        return run(server, player, raw, sample, sampledNames, false);
    }

    /**
     * 同上,feedback 为 true 时保留指令反馈,否则静默执行。
     */
    public static int run(MinecraftServer server, ServerPlayer player, String raw, SampleContext sample, List<String> sampledNames, boolean feedback) {
        // Counts executions that did not throw, one per repetition, so a line ending in --R(3) can
        // add up to 3; the command's own return value is not checked.
        int done = 0;
        for (String line : lines(raw)) {
            String repeatProblem = RepeatPlaceholders.findProblem(line);
            // An invalid repeat marker skips the whole line, including all its repetitions; a
            // failed expansion further down skips only the current repetition.
            if (repeatProblem != null) {
                FenlaLin.LOGGER.warn("Skipped a prize command line, repeat placeholder is invalid: {}, line={}", repeatProblem, line);
                continue;
            }
            String body = RepeatPlaceholders.body(line);
            int times = RepeatPlaceholders.count(line);
            for (int repeat = 0; repeat < times; repeat++) {
                // 每次重复派生独立的抽取上下文
                SampleContext derived = sample == null ? null : sample.derive(CommandSequence.next());
                // Random pools are expanded first, so placeholders inside a chosen pool entry are
                // then expanded by the later steps.
                String expanded = RandomPoolSampler.sample(body, server, player.m_217043_());
                if (expanded == null) {
                    FenlaLin.LOGGER.warn("Skipped a prize command line, a random pool is unknown or empty, line={}", body);
                    continue;
                }
                expanded = CommandPlaceholders.expand(expanded, player, CommandRunner::altarOf, player.m_217043_());
                if (expanded == null) {
                    FenlaLin.LOGGER.warn("Skipped a prize command line, a referenced player or altar is unavailable, line={}", body);
                    continue;
                }
                expanded = SamplePlaceholders.expand(expanded, derived, sampledNames);
                if (expanded == null) {
                    FenlaLin.LOGGER.warn("Skipped a prize command line, a sample space is unknown or empty, line={}", body);
                    continue;
                }
                // 数值占位符最后展开
                expanded = NumberPlaceholders.expand(expanded, derived);
                // A line that expands to nothing is skipped without counting as done.
                if (expanded.isEmpty()) {
                    continue;
                }
                try {
                    CommandSourceStack source = player.m_20203_().m_81325_(ModConstants.DRAW_COMMAND_PERMISSION_LEVEL);
                    if (!feedback) {
                        source = source.m_81324_();
                    }
                    server.m_129892_().m_230957_(source, expanded);
                    done++;
                } catch (RuntimeException ex) {
                    FenlaLin.LOGGER.error("Prize command failed, line={}", body, ex);
                }
            }
        }
        return done;
    }

    /**
     * 按 run 同一条管线检查一段指令原文,不执行;给了 dispatcher 和执行者时再把占位符换成样例值试解析。
     *
     * @return 第一条非法行的问题描述;全部合法时为 null
     */
    public static <S extends SharedSuggestionProvider> String problem(CommandDispatcher<S> dispatcher, S probeSource, String raw) {
        // Checks run in the same order as in run, and the first problem found ends the scan; with
        // no dispatcher or probe source, only placeholder syntax is checked.
        for (String line : lines(raw)) {
            String repeatProblem = RepeatPlaceholders.findProblem(line);
            if (repeatProblem != null) {
                return repeatProblem;
            }
            line = RepeatPlaceholders.body(line);
            String placeholderProblem = CommandPlaceholders.findProblem(line);
            if (placeholderProblem != null) {
                return placeholderProblem;
            }
            String sampleProblem = SamplePlaceholders.findProblem(line);
            if (sampleProblem != null) {
                return sampleProblem;
            }
            String numberProblem = NumberPlaceholders.findProblem(line);
            if (numberProblem != null) {
                return numberProblem;
            }
            if (dispatcher == null || probeSource == null) {
                continue;
            }
            try {
                // Placeholders are replaced innermost-first: number, then player/altar, then
                // sample forms, so the dispatcher sees ordinary literal values.
                ParseResults<S> parsed = dispatcher.parse(SamplePlaceholders.sampleForm(CommandPlaceholders.sampleForm(
                        NumberPlaceholders.sampleForm(line))), probeSource);
                if (!parsed.getExceptions().isEmpty()) {
                    return parsed.getExceptions().values().iterator().next().getMessage();
                }
                // A parse that leaves unread input means the line has extra text after a complete
                // command.
                if (parsed.getReader().canRead()) {
                    return "trailing input: " + parsed.getReader().getRemaining();
                }
            } catch (RuntimeException ignored) {
                // 试解析自身抛出的运行期异常不算非法行,继续检查下一行
            }
        }
        return null;
    }

    /**
     * 佩戴祭坛时取玩家所在位置,否则取最近的一座祭坛;都没有时为 null。
     */
    private static BlockPos altarOf(ServerPlayer player) {
        if (AltarService.wornAltarValue(player) >= 0L) {
            return player.m_20183_();
        }
        DevilsAltarBlockEntity altar = AltarService.nearestAltar(player);
        return altar == null ? null : altar.m_58899_();
    }
}
