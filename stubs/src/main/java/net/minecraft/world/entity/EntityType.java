// Stand-in for the host's EntityType (Minecraft/Forge are not served here): factory, category, size, vanilla types.
package net.minecraft.world.entity;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<ItemEntity> f_20461_ =
            Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F)
                    .m_20702_(6).m_20712_("item");
    public static final EntityType<ItemFrame> f_20462_ =
            Builder.<ItemFrame>m_20704_(ItemFrame::new, MobCategory.MISC).m_20699_(0.5F, 0.5F)
                    .m_20702_(10).m_20712_("item_frame");
    public static final EntityType<Pig> f_20510_ =
            Builder.<Pig>m_20704_(Pig::new, MobCategory.CREATURE).m_20699_(0.9F, 0.9F)
                    .m_20702_(10).m_20712_("pig");
    public static final EntityType<Zombie> f_20501_ =
            Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F)
                    .m_20702_(8).m_20712_("zombie");
    public static final EntityType<Player> f_20532_ =
            Builder.<Player>m_20710_(MobCategory.MISC).m_20698_().m_20699_(0.6F, 1.8F)
                    .m_20702_(32).m_20712_("player");

    private static boolean bootstrapped;

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final String builtId;
    private String descriptionId;

    /**
     * Only the factory, category, size and id are kept; the tracking range, update interval, save
     * flag and fire immunity are dropped here, while Minecraft's EntityType stores and uses them.
     */
    public EntityType(final EntityFactory<T> factory, final MobCategory category, final float width,
            final float height, final int clientTrackingRange, final int updateInterval, final boolean serialize,
            final boolean fireImmune, final String builtId) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.builtId = builtId;
    }

    /** Registers the vanilla entity types and their default attributes. */
    public static void bootstrap() {
        // Only these five types and three attribute sets are registered, where Minecraft
        // bootstraps every vanilla entity type.
        if (bootstrapped) {
            return;
        }
        bootstrapped = true;
        ForgeRegistries.ENTITY_TYPES.register("minecraft:item", f_20461_);
        ForgeRegistries.ENTITY_TYPES.register("minecraft:item_frame", f_20462_);
        ForgeRegistries.ENTITY_TYPES.register("minecraft:pig", f_20510_);
        ForgeRegistries.ENTITY_TYPES.register("minecraft:player", f_20532_);
        ForgeRegistries.ENTITY_TYPES.register("minecraft:zombie", f_20501_);
        DefaultAttributes.put(f_20510_, Pig.m_29550_().m_22265_());
        DefaultAttributes.put(f_20501_, Zombie.m_34328_().m_22265_());
        DefaultAttributes.put(f_20532_, Player.m_36340_().m_22265_());
    }

    /** Makes a new entity of this type in the level, or null when the type cannot be summoned. */
    public T m_20615_(final Level level) {
        return this.factory == null ? null : this.factory.m_20721_(this, level);
    }

    public static Optional<EntityType<?>> m_20632_(final CompoundTag tag) {
        final ResourceLocation key = ResourceLocation.m_135820_(tag.m_128461_("id"));
        if (key == null || !ForgeRegistries.ENTITY_TYPES.containsKey(key)) {
            return Optional.empty();
        }
        return Optional.ofNullable(ForgeRegistries.ENTITY_TYPES.getValue(key));
    }

    /** Creates an entity from a tag written by Entity.m_20086_ (type id, position, own data). */
    public static Optional<Entity> m_20642_(final CompoundTag tag, final Level level) {
        // An unknown id gives an empty result silently here, while Minecraft also logs a warning.
        return m_20632_(tag).map(type -> type.m_20615_(level)).map(entity -> {
            entity.m_20258_(tag);
            return entity;
        });
    }

    public MobCategory m_20674_() {
        return this.category;
    }

    public float m_20678_() {
        return this.width;
    }

    public float m_20679_() {
        return this.height;
    }

    public String m_20675_() {
        if (this.descriptionId == null) {
            final ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(this);
            if (key != null && ForgeRegistries.ENTITY_TYPES.containsKey(key)
                    && ForgeRegistries.ENTITY_TYPES.getValue(key) == this) {
                this.descriptionId = "entity." + key.m_135827_() + "." + key.m_135815_().replace('/', '.');
            } else {
                final String id = this.builtId.contains(":") ? this.builtId : "minecraft:" + this.builtId;
                return "entity." + id.replace(':', '.').replace('/', '.');
            }
        }
        return this.descriptionId;
    }

    public Component m_20676_() {
        return Component.m_237115_(this.m_20675_());
    }

    @Override
    public String toString() {
        return this.m_20675_();
    }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private int clientTrackingRange = 5;
        private int updateInterval = 3;
        private boolean serialize = true;
        private boolean fireImmune;

        private Builder(final EntityFactory<T> factory, final MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(final EntityFactory<T> factory,
                final MobCategory category) {
            return new Builder<>(factory, category);
        }

        public static <T extends Entity> Builder<T> m_20710_(final MobCategory category) {
            return new Builder<>(null, category);
        }

        public Builder<T> m_20699_(final float width, final float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> m_20702_(final int range) {
            this.clientTrackingRange = range;
            return this;
        }

        public Builder<T> m_20698_() {
            this.serialize = false;
            return this;
        }

        public EntityType<T> m_20712_(final String id) {
            return new EntityType<>(this.factory, this.category, this.width, this.height,
                    this.clientTrackingRange, this.updateInterval, this.serialize, this.fireImmune, id);
        }
    }
}
