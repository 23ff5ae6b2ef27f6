// Stand-in for the host's Entity (Minecraft/Forge are not served here): position, box, ids, removal, NBT.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps an entity's position, box, rotation, motion, names, removal state and captured drops, and
 * saves and loads them as NBT. Setting the position rebuilds the box from the type's width and
 * height, falling movement tests the blocks below the feet instead of running full collision, and
 * the save and load methods end by calling the subclass hooks.
 */
public abstract class Entity {
    /** Ids are handed out from one process-wide counter, like the game's. */
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    /**
     * Only three removal reasons exist here and none of them is saved, unlike the game, which also
     * has a saved unload-to-chunk reason and a dimension-change reason.
     */
    public enum RemovalReason {
        KILLED(false),
        DISCARDED(false),
        UNLOADED_WITH_PLAYER(false);

        private final boolean save;

        RemovalReason(final boolean save) {
            this.save = save;
        }

        public boolean m_146966_() {
            return this.save;
        }
    }

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid;
    public final RandomSource f_19796_ = RandomSource.m_216327_();

    private double x;
    private double y;
    private double z;
    public double xo;
    public double zo;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb;

    /** Ticks lived. */
    public int f_19797_;
    /** Ticks left in which hurting does nothing new. */
    public int f_19802_;
    /** Set when the motion was changed from outside and must reach the client. */
    public boolean f_19812_;
    protected boolean onGround;

    /** The values kept the same on server and client. */
    protected final SynchedEntityData f_19804_;
    private RemovalReason removalReason;
    private Component customName;
    private boolean customNameVisible;
    private boolean shiftKeyDown;
    private boolean silent;
    private boolean invulnerable;
    /** While non-null, drops (spawnAtLocation) are collected here instead of being added to the level. */
    private Collection<ItemEntity> capturedDrops;

    protected Entity(final EntityType<?> type, final Level level) {
        this.type = type;
        this.level = level;
        this.uuid = UUID.randomUUID();
        this.m_6034_(0.0, 0.0, 0.0);
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    /** defineSynchedData: subclasses define their synced values. */
    protected void m_8097_() {
    }

    // ---- identity

    public int m_19879_() {
        return this.id;
    }

    public UUID m_20148_() {
        return this.uuid;
    }

    public void m_20084_(final UUID uuid) {
        this.uuid = uuid;
    }

    public EntityType<?> m_6095_() {
        return this.type;
    }

    public Level m_9236_() {
        return this.level;
    }

    /** Moves the entity into another level object (the host uses it when it places an entity). */
    public void m_284535_(final Level level) {
        this.level = level;
    }

    public MinecraftServer m_20194_() {
        return this.level == null ? null : this.level.m_7654_();
    }

    public RandomSource m_217043_() {
        return this.f_19796_;
    }

    /**
     * Every entity shares one maker here, unlike the game, where the damage sources come from the
     * entity's level.
     */
    public DamageSources m_269291_() {
        return DamageSources.shared();
    }

    // ---- position and box

    public double m_20185_() {
        return this.x;
    }

    public double m_20186_() {
        return this.y;
    }

    public double m_20189_() {
        return this.z;
    }

    public Vec3 m_20182_() {
        return new Vec3(this.x, this.y, this.z);
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274561_(this.x, this.y, this.z);
    }

    public double m_20188_() {
        return this.y + this.m_20192_();
    }

    /** Eye height: 85% of the type's height, like the game's default. */
    public float m_20192_() {
        return this.type == null ? 0.0F : this.type.m_20679_() * 0.85F;
    }

    public float m_20205_() {
        return this.type == null ? 0.0F : this.type.m_20678_();
    }

    public float m_20206_() {
        return this.type == null ? 0.0F : this.type.m_20679_();
    }

    public void m_6034_(final double x, final double y, final double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        final double half = this.m_20205_() / 2.0;
        this.bb = new AABB(x - half, y, z - half, x + half, y + this.m_20206_(), z + half);
    }

    /** Places the entity and its rotation, also resetting the previous-tick position. */
    public void m_7678_(final double x, final double y, final double z, final float yRot, final float xRot) {
        this.m_6034_(x, y, z);
        this.xo = x;
        this.zo = z;
        this.m_146922_(yRot);
        this.m_146926_(xRot);
    }

    public void m_6021_(final double x, final double y, final double z) {
        this.m_7678_(x, y, z, this.yRot, this.xRot);
    }

    public AABB m_20191_() {
        return this.bb;
    }

    public float m_146908_() {
        return this.yRot;
    }

    public float m_146909_() {
        return this.xRot;
    }

    /**
     * A non-finite yaw becomes 0 and any other yaw is reduced modulo 360 here, unlike the game,
     * which keeps the old yaw on a non-finite value and stores other values unchanged.
     */
    public void m_146922_(final float yRot) {
        this.yRot = Float.isFinite(yRot) ? yRot % 360.0F : 0.0F;
    }

    /**
     * Pitch is also clamped to -90..90 and a non-finite value becomes 0, where the game stores any
     * finite pitch as given and ignores a non-finite one.
     */
    public void m_146926_(final float xRot) {
        this.xRot = Float.isFinite(xRot) ? Math.max(-90.0F, Math.min(90.0F, xRot % 360.0F)) : 0.0F;
    }

    /** Unit vector the entity looks along, from its pitch and yaw. */
    public Vec3 m_20154_() {
        final float pitch = this.xRot * ((float) Math.PI / 180.0F);
        final float yaw = -this.yRot * ((float) Math.PI / 180.0F);
        final double cosYaw = Math.cos(yaw);
        final double sinYaw = Math.sin(yaw);
        final double cosPitch = Math.cos(pitch);
        final double sinPitch = Math.sin(pitch);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    public Vec3 m_20184_() {
        return this.deltaMovement;
    }

    public void m_20256_(final Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void m_20334_(final double dx, final double dy, final double dz) {
        this.m_20256_(new Vec3(dx, dy, dz));
    }

    public double m_20280_(final Entity other) {
        return this.m_20275_(other.x, other.y, other.z);
    }

    public float m_20270_(final Entity other) {
        return (float) Math.sqrt(this.m_20280_(other));
    }

    public double m_20238_(final Vec3 pos) {
        return this.m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    public double m_20275_(final double px, final double py, final double pz) {
        final double dx = this.x - px;
        final double dy = this.y - py;
        final double dz = this.z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- surroundings

    private FluidState fluidAtFeet() {
        return this.level == null ? null : this.level.m_6425_(this.m_20183_());
    }

    /** In water: a fluid fills the block at the feet and it is not lava. */
    public boolean m_20072_() {
        // Any non-empty fluid in the block at the feet counts as water unless that block is lava
        // by id, unlike the game, which tests the water fluid tag against the entity's box.
        final FluidState fluid = this.fluidAtFeet();
        return fluid != null && !fluid.m_76178_() && !this.isLavaAt(this.m_20183_());
    }

    public boolean m_20077_() {
        final FluidState fluid = this.fluidAtFeet();
        return fluid != null && !fluid.m_76178_() && this.isLavaAt(this.m_20183_());
    }

    private boolean isLavaAt(final BlockPos pos) {
        final BlockState state = this.level.m_8055_(pos);
        if (state == null || state.m_60734_() == null) {
            return false;
        }
        final net.minecraft.resources.ResourceLocation key =
                net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        return key != null && "minecraft:lava".equals(key.toString());
    }

    // ---- flags and names

    public boolean m_6144_() {
        return this.shiftKeyDown;
    }

    public void m_20260_(final boolean sneaking) {
        this.shiftKeyDown = sneaking;
    }

    public boolean m_20067_() {
        return this.silent;
    }

    public boolean m_20147_() {
        return this.invulnerable;
    }

    public void m_6593_(final Component name) {
        this.customName = name;
    }

    public Component m_7770_() {
        return this.customName;
    }

    public boolean m_8077_() {
        return this.customName != null;
    }

    public void m_20340_(final boolean visible) {
        this.customNameVisible = visible;
    }

    public boolean m_20151_() {
        return this.customNameVisible;
    }

    /** Whether the name floats above the entity. */
    public boolean m_6052_() {
        return this.m_20151_() && this.m_8077_();
    }

    protected Component m_5677_() {
        return this.type == null ? Component.m_237113_(this.getClass().getSimpleName()) : this.type.m_20676_();
    }

    public Component m_7755_() {
        final Component name = this.m_7770_();
        return name != null ? name : this.m_5677_();
    }

    public Component m_5446_() {
        return this.m_7755_();
    }

    public SoundSource m_5720_() {
        return SoundSource.NEUTRAL;
    }

    public void m_5496_(final SoundEvent sound, final float volume, final float pitch) {
        if (!this.m_20067_() && this.level != null && sound != null) {
            this.level.m_5594_(null, this.m_20183_(), sound, this.m_5720_(), volume, pitch);
        }
    }

    /** The command permission level of the entity (players override it). */
    public int m_8088_() {
        return 0;
    }

    /** A command source for commands run as this entity, at its position. */
    public net.minecraft.commands.CommandSourceStack m_20203_() {
        return net.minecraft.commands.CommandSourceStack.forEntity(this, this.m_8088_());
    }

    /** Receives a system message; only players keep it. */
    public void m_213846_(final Component message) {
    }

    // ---- life

    public boolean m_6084_() {
        return !this.m_213877_();
    }

    public boolean m_213877_() {
        return this.removalReason != null;
    }

    public void m_142687_(final RemovalReason reason) {
        this.m_142467_(reason);
    }

    /** Marks the entity removed; the level drops removed entities from its list. */
    public void m_142467_(final RemovalReason reason) {
        if (this.removalReason == null) {
            this.removalReason = reason;
        }
    }

    public void m_146870_() {
        this.m_142687_(RemovalReason.DISCARDED);
    }

    public void m_6074_() {
        this.m_142687_(RemovalReason.KILLED);
    }

    /** Plain entities take no damage; living ones override this. */
    public boolean m_6469_(final DamageSource source, final float amount) {
        if (this.m_6673_(source)) {
            return false;
        }
        this.f_19812_ = true;
        return false;
    }

    public boolean m_6673_(final DamageSource source) {
        // The game also lets damage from a creative player through invulnerability; this method
        // makes no such exception.
        return this.m_213877_() || this.invulnerable && !source.bypassesInvulnerability();
    }

    /** A player's right click on the entity. */
    public InteractionResult m_6096_(final Player player, final InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** Called by the level when a player's box touches this entity. */
    public void m_6123_(final Player player) {
    }

    // ---- drops

    public ItemEntity m_19983_(final ItemStack stack) {
        return this.m_19984_(stack, 0.0F);
    }

    public ItemEntity m_19984_(final ItemStack stack, final float yOffset) {
        if (stack == null || stack.m_41619_() || this.level == null || this.level.f_46443_) {
            return null;
        }
        final ItemEntity item = new ItemEntity(this.level, this.x, this.y + yOffset, this.z, stack);
        item.m_32060_();
        if (this.capturedDrops != null) {
            this.capturedDrops.add(item);
        } else {
            this.level.m_7967_(item);
        }
        return item;
    }

    /** Forge's drop capture: a non-null collection starts collecting, null stops and returns the old one. */
    public Collection<ItemEntity> captureDrops(final Collection<ItemEntity> drops) {
        final Collection<ItemEntity> old = this.capturedDrops;
        this.capturedDrops = drops;
        return old;
    }

    public Collection<ItemEntity> captureDrops() {
        return this.capturedDrops;
    }

    // ---- ticking

    public void m_8119_() {
        this.m_6075_();
    }

    /**
     * Only the previous position and the age are updated here; the game's base tick also handles
     * fire, air, fluids and portals.
     */
    public void m_6075_() {
        this.xo = this.x;
        this.zo = this.z;
        this.f_19797_++;
    }

    /** Applies the motion with friction, no gravity and no collision. */
    protected void applyMotion(final double horizontalFriction, final double verticalFriction) {
        final Vec3 motion = this.m_20184_();
        if (motion.m_82556_() < 1.0E-8) {
            if (motion.m_82556_() > 0.0) {
                this.m_20256_(Vec3.f_82478_);
            }
            return;
        }
        this.m_6034_(this.x + motion.f_82479_, this.y + motion.f_82480_, this.z + motion.f_82481_);
        this.m_20256_(new Vec3(motion.f_82479_ * horizontalFriction, motion.f_82480_ * verticalFriction,
                motion.f_82481_ * horizontalFriction));
    }

    /** One tick of falling: gravity, the move with block collision, friction. */
    protected void fallingMotion(final double gravity, final double groundFriction, final double airFriction,
            final double verticalFriction) {
        final Vec3 motion = this.m_20184_();
        final double dy = motion.f_82480_ - gravity;
        final boolean ground = this.moveWithCollisions(motion.f_82479_, dy, motion.f_82481_);
        final double horizontal = ground ? groundFriction : airFriction;
        final double vertical = ground && dy <= 0.0 ? 0.0 : dy * verticalFriction;
        final double mx = Math.abs(motion.f_82479_ * horizontal) < 1.0E-4 ? 0.0 : motion.f_82479_ * horizontal;
        final double mz = Math.abs(motion.f_82481_ * horizontal) < 1.0E-4 ? 0.0 : motion.f_82481_ * horizontal;
        this.m_20256_(new Vec3(mx, vertical, mz));
        if (this.level != null && this.y < this.level.m_141937_() - 64) {
            this.m_6088_();
        }
    }

    /** Fell out of the bottom of the world. */
    protected void m_6088_() {
        this.m_146870_();
    }

    /** Whether the block at pos stops entities (its collision shape is not empty). */
    protected boolean isSolidAt(final BlockPos pos) {
        if (this.level == null) {
            return false;
        }
        final BlockState state = this.level.m_8055_(pos);
        return state != null && !state.m_60812_(this.level, pos).m_83281_();
    }

    /** Moves with plain block collision (steps up one block); returns whether on ground. */
    public boolean moveWithCollisions(final double dx, final double dy, final double dz) {
        // The game moves the whole box against every nearby shape; here only single blocks along
        // the feet column are tested, with a one-block step up when the entity fits above.
        double nx = this.x + dx;
        double nz = this.z + dz;
        double ny = this.y;
        if (dx != 0.0 || dz != 0.0) {
            final BlockPos feet = BlockPos.m_274561_(nx, ny, nz);
            if (this.isSolidAt(feet)) {
                if (this.hasRoomAbove(feet)) {
                    ny = feet.m_123342_() + 1.0;
                } else {
                    nx = this.x;
                    nz = this.z;
                }
            }
        }
        boolean landed = false;
        final double target = ny + dy;
        if (dy < 0.0) {
            final int top = (int) Math.ceil(ny) - 1;
            final int bottom = (int) Math.floor(target);
            for (int by = top; by >= bottom; by--) {
                if (this.isSolidAt(BlockPos.m_274561_(nx, by, nz))) {
                    ny = by + 1.0;
                    landed = true;
                    break;
                }
            }
            if (!landed) {
                ny = target;
            }
        } else {
            ny = target;
        }
        this.m_6034_(nx, ny, nz);
        this.onGround = landed || this.isSolidAt(BlockPos.m_274561_(nx, ny - 1.0E-3, nz));
        return this.onGround;
    }

    /** Whether the entity fits standing on top of the block at pos. */
    private boolean hasRoomAbove(final BlockPos pos) {
        final int blocks = Math.max(1, (int) Math.ceil(this.m_20206_()));
        for (int i = 1; i <= blocks; i++) {
            if (this.isSolidAt(pos.m_6630_(i))) {
                return false;
            }
        }
        return true;
    }

    // ---- NBT

    /** Writes the entity without its type id. */
    public CompoundTag m_20240_(final CompoundTag tag) {
        // Pos and Motion are written as compounds with x, y and z doubles, and rotation as two
        // float tags, unlike the game, which writes lists of doubles and a two-float Rotation
        // list.
        tag.m_128365_("Pos", vec(this.x, this.y, this.z));
        final Vec3 motion = this.m_20184_();
        tag.m_128365_("Motion", vec(motion.f_82479_, motion.f_82480_, motion.f_82481_));
        tag.m_128350_("YRot", this.yRot);
        tag.m_128350_("XRot", this.xRot);
        tag.m_128379_("OnGround", this.onGround);
        tag.m_128379_("Invulnerable", this.invulnerable);
        tag.m_128379_("Silent", this.silent);
        tag.m_128405_("Age", this.f_19797_);
        tag.m_128362_("UUID", this.uuid);
        if (this.customName != null) {
            // The name is stored as plain text, unlike the game, which writes it as a JSON
            // component, and it is read back as a literal.
            tag.m_128359_("CustomName", this.customName.getString());
        }
        if (this.customNameVisible) {
            tag.m_128379_("CustomNameVisible", true);
        }
        this.m_7380_(tag);
        return tag;
    }

    /** Writes the entity with its type id; false for removed entities that are not saved. */
    public boolean m_20086_(final CompoundTag tag) {
        if (this.removalReason != null && !this.removalReason.m_146966_()) {
            return false;
        }
        final String typeId = this.m_20078_();
        if (typeId == null) {
            return false;
        }
        tag.m_128359_("id", typeId);
        this.m_20240_(tag);
        return true;
    }

    /** The registry id of the type, or null when the type is not registered. */
    public String m_20078_() {
        final net.minecraft.resources.ResourceLocation key =
                net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(this.type);
        return key == null ? null : key.toString();
    }

    public void m_20258_(final CompoundTag tag) {
        final CompoundTag pos = tag.m_128469_("Pos");
        this.m_7678_(pos.m_128459_("x"), pos.m_128459_("y"), pos.m_128459_("z"),
                tag.m_128457_("YRot"), tag.m_128457_("XRot"));
        final CompoundTag motion = tag.m_128469_("Motion");
        this.m_20334_(motion.m_128459_("x"), motion.m_128459_("y"), motion.m_128459_("z"));
        this.onGround = tag.m_128471_("OnGround");
        this.invulnerable = tag.m_128471_("Invulnerable");
        this.silent = tag.m_128471_("Silent");
        this.f_19797_ = tag.m_128451_("Age");
        if (tag.m_128403_("UUID")) {
            this.uuid = tag.m_128342_("UUID");
        }
        if (tag.m_128441_("CustomName")) {
            this.customName = Component.m_237113_(tag.m_128461_("CustomName"));
        }
        this.customNameVisible = tag.m_128471_("CustomNameVisible");
        this.m_7378_(tag);
    }

    private static CompoundTag vec(final double x, final double y, final double z) {
        final CompoundTag tag = new CompoundTag();
        tag.m_128347_("x", x);
        tag.m_128347_("y", y);
        tag.m_128347_("z", z);
        return tag;
    }

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "[" + this.id + " " + this.m_7755_().getString() + " @ "
                + String.format("%.2f, %.2f, %.2f", this.x, this.y, this.z) + "]";
    }
}
