// Stand-in for the host's ChunkPos (Minecraft/Forge are not served here): the 16x16 column a block is in.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    public final int f_45578_;
    public final int f_45579_;

    public ChunkPos(int x, int z) {
        this.f_45578_ = x;
        this.f_45579_ = z;
    }

    public ChunkPos(BlockPos pos) {
        this(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    /** getMinBlockX. */
    public int m_45604_() {
        return this.f_45578_ << 4;
    }

    /** getMinBlockZ. */
    public int m_45605_() {
        return this.f_45579_ << 4;
    }

    /** getMaxBlockX. */
    public int m_45608_() {
        return (this.f_45578_ << 4) + 15;
    }

    /** getMaxBlockZ. */
    public int m_45609_() {
        return (this.f_45579_ << 4) + 15;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ChunkPos chunk && chunk.f_45578_ == this.f_45578_ && chunk.f_45579_ == this.f_45579_;
    }

    @Override
    public int hashCode() {
        // The game hashes with a different mixing formula, so hashed sets of chunks may iterate in
        // another order here.
        return 31 * this.f_45578_ + this.f_45579_;
    }

    @Override
    public String toString() {
        return "[" + this.f_45578_ + ", " + this.f_45579_ + "]";
    }
}
