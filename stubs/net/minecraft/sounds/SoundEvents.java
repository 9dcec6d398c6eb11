// Stand-in for Minecraft's SoundEvents: the note block sounds the radars beep with.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BASS = register("block.note_block.bass");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_PLING = register("block.note_block.pling");

    private static Holder.Reference<SoundEvent> register(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        ResourceKey<SoundEvent> key = ResourceKey.create(
                ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("sound_event")), id);
        return new Holder.Reference<>(key, SoundEvent.createVariableRangeEvent(id));
    }

    private SoundEvents() {
    }
}
