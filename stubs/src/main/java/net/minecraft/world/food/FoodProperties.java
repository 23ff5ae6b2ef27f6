// Stand-in for the host's FoodProperties (Minecraft/Forge are not served here): what eating an item gives.
package net.minecraft.world.food;

public class FoodProperties {
    private final int nutrition;
    private final float saturationModifier;
    private final boolean canAlwaysEat;
    private final boolean fastFood;

    FoodProperties(final int nutrition, final float saturationModifier, final boolean isMeat,
            final boolean canAlwaysEat, final boolean fastFood) {
        // The isMeat argument is dropped here, so no instance records it, while Minecraft's
        // FoodProperties keeps it and reports it through isMeat.
        this.nutrition = nutrition;
        this.saturationModifier = saturationModifier;
        this.canAlwaysEat = canAlwaysEat;
        this.fastFood = fastFood;
    }

    public int m_38744_() {
        return this.nutrition;
    }

    public float m_38745_() {
        return this.saturationModifier;
    }

    public boolean m_38747_() {
        return this.canAlwaysEat;
    }

    public boolean m_38748_() {
        return this.fastFood;
    }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean isMeat;
        private boolean canAlwaysEat;
        private boolean fastFood;

        public Builder m_38760_(final int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        public Builder m_38758_(final float saturationModifier) {
            this.saturationModifier = saturationModifier;
            return this;
        }

        public Builder m_38757_() {
            this.isMeat = true;
            return this;
        }

        public Builder m_38765_() {
            this.canAlwaysEat = true;
            return this;
        }

        public FoodProperties m_38767_() {
            return new FoodProperties(this.nutrition, this.saturationModifier, this.isMeat, this.canAlwaysEat,
                    this.fastFood);
        }
    }
}
