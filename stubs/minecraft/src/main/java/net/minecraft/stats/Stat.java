// Stand-in for Minecraft's Stat: a statistic of one kind for one value.
package net.minecraft.stats;

public record Stat<T>(StatType<T> type, T value) {
    @Override
    public String toString() {
        return "minecraft." + type.name() + ":" + value;
    }
}
