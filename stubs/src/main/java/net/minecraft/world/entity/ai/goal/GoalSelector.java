// Stand-in for the host's GoalSelector (Minecraft/Forge are not served here): runs goals by priority and flags.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoalSelector {
    /** A goal with its priority and whether it runs (the game's WrappedGoal). */
    public static final class Entry {
        private final int priority;
        private final Goal goal;
        private boolean running;

        Entry(final int priority, final Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        boolean canBeReplacedBy(final Entry other) {
            return this.goal.m_6767_() && other.priority < this.priority;
        }

        void start() {
            if (!this.running) {
                this.running = true;
                this.goal.m_8056_();
            }
        }

        void stop() {
            if (this.running) {
                this.running = false;
                this.goal.m_8041_();
            }
        }
    }

    private final Set<Entry> availableGoals = new LinkedHashSet<>();
    private final Map<Goal.Flag, Entry> lockedFlags = new EnumMap<>(Goal.Flag.class);
    /**
     * Nothing in this stub adds to this set, unlike the game's selector, which lets flags be
     * disabled, so the disabled-flag checks never stop or skip a goal here.
     */
    private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);

    public GoalSelector() {
    }

    public void m_25352_(final int priority, final Goal goal) {
        this.availableGoals.add(new Entry(priority, goal));
    }

    /** One evaluation: stop, start and tick goals by priority and flags. */
    public void m_25373_() {
        for (Entry entry : this.availableGoals) {
            if (entry.running && (this.goalUsesDisabledFlag(entry) || !entry.goal.m_8045_())) {
                entry.stop();
            }
        }
        this.lockedFlags.values().removeIf(entry -> !entry.running);
        // Goals are tried in priority order here, while the game tries them in the order they were
        // added, so results differ when a better-priority goal was added later.
        for (Entry entry : this.sortedByPriority()) {
            if (entry.running || this.goalUsesDisabledFlag(entry) || !this.flagsFreeFor(entry)
                    || !entry.goal.m_8036_()) {
                continue;
            }
            for (Goal.Flag flag : entry.goal.m_7684_()) {
                final Entry holder = this.lockedFlags.get(flag);
                if (holder != null) {
                    holder.stop();
                }
                this.lockedFlags.put(flag, entry);
            }
            entry.start();
        }
        this.m_186081_(true);
    }

    public void m_186081_(final boolean tickAll) {
        for (Entry entry : new ArrayList<>(this.availableGoals)) {
            if (entry.running && (tickAll || entry.goal.m_183429_())) {
                entry.goal.m_8037_();
            }
        }
    }

    private List<Entry> sortedByPriority() {
        final List<Entry> sorted = new ArrayList<>(this.availableGoals);
        sorted.sort((a, b) -> Integer.compare(a.priority, b.priority));
        return sorted;
    }

    private boolean goalUsesDisabledFlag(final Entry entry) {
        for (Goal.Flag flag : entry.goal.m_7684_()) {
            if (this.disabledFlags.contains(flag)) {
                return true;
            }
        }
        return false;
    }

    private boolean flagsFreeFor(final Entry entry) {
        for (Goal.Flag flag : entry.goal.m_7684_()) {
            final Entry holder = this.lockedFlags.get(flag);
            if (holder != null && !holder.canBeReplacedBy(entry)) {
                return false;
            }
        }
        return true;
    }
}
