/*
 * Replaces each ${random:name} occurrence with an entry drawn uniformly from the named pool in
 * ServerConfigManager.randomPools(), and returns null when any pool cannot supply one.
 */
package com.fenlalin.commands;

import com.fenlalin.config.RandomPoolConfig;
import com.fenlalin.config.ServerConfigManager;
import com.fenlalin.util.CommandPlaceholders;
import com.fenlalin.util.ModConstants;

import java.util.List;
import java.util.regex.Matcher;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;

/**
 * 随机池占位符 ${random:名字}:每处从对应的池里均匀抽一条替换。
 */
public final class RandomPoolSampler {

    private RandomPoolSampler() {
    }

    /**
     * 不含占位符时原样返回;没有服务器、池配置未加载或池为空时返回 null。
     */
    public static String sample(String line, MinecraftServer server, RandomSource random) {
        // The cheap indexOf check avoids loading the pool config for lines without the token; the
        // actual matching uses CommandPlaceholders.RANDOM.
        if (line == null || line.indexOf(ModConstants.RANDOM_TOKEN_OPEN) < 0) {
            return line;
        }
        RandomPoolConfig pools = server == null ? null : ServerConfigManager.randomPools();
        if (pools == null) {
            return null;
        }
        Matcher matcher = CommandPlaceholders.RANDOM.matcher(line);
        StringBuilder out = new StringBuilder();
        int last = 0;
        while (matcher.find()) {
            List<String> entries = pools.poolOf(matcher.group(1));
            // An empty pool discards the partly built line and aborts the whole line, which run
            // treats as a skipped repetition.
            if (entries.isEmpty()) {
                return null;
            }
            out.append(line, last, matcher.start());
            // Each occurrence draws on its own, so "${random:a} ${random:a}" can produce two
            // different entries; inserted entries are not rescanned, because the matcher runs over
            // the original line.
            out.append(entries.get(random.m_188503_(entries.size())));
            last = matcher.end();
        }
        out.append(line, last, line.length());
        return out.toString();
    }
}
