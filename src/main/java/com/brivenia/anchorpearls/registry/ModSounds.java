/*
 * Registers six portal sound events whose identifiers repeat their registry names, so each is
 * found under "anchorpearls:" plus the same dotted name. Every one is a variable-range event, so
 * how far it carries grows with the volume it is played at rather than being fixed.
 */
package com.brivenia.anchorpearls.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers custom sound events for the Anchor Pearls mod.
 */
public final class ModSounds {

    private ModSounds() {
    }

    /**
     * Entries in this register exist only after it is attached to the mod event bus.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, "anchorpearls");

    /**
     * The dotted path is kept exactly as written, because the client resolves the event to sound
     * files through a sounds.json entry with this same name.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> PORTAL_OPEN =
            SOUND_EVENTS.register("portal.open", () ->
                    SoundEvent.createVariableRangeEvent(
                            ResourceLocation.fromNamespaceAndPath("anchorpearls", "portal.open")));

    /**
     * "portal.open.pearl" and "portal.open.anchor" are separate registrations, not children of
     * portal.open; the dots are simply part of each name.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> PORTAL_OPEN_PEARL =
            SOUND_EVENTS.register("portal.open.pearl", () ->
                    SoundEvent.createVariableRangeEvent(
                            ResourceLocation.fromNamespaceAndPath("anchorpearls", "portal.open.pearl")));

    public static final DeferredHolder<SoundEvent, SoundEvent> PORTAL_OPEN_ANCHOR =
            SOUND_EVENTS.register("portal.open.anchor", () ->
                    SoundEvent.createVariableRangeEvent(
                            ResourceLocation.fromNamespaceAndPath("anchorpearls", "portal.open.anchor")));

    public static final DeferredHolder<SoundEvent, SoundEvent> PORTAL_CLOSE =
            SOUND_EVENTS.register("portal.close", () ->
                    SoundEvent.createVariableRangeEvent(
                            ResourceLocation.fromNamespaceAndPath("anchorpearls", "portal.close")));

    public static final DeferredHolder<SoundEvent, SoundEvent> PORTAL_AMBIENT =
            SOUND_EVENTS.register("portal.ambient", () ->
                    SoundEvent.createVariableRangeEvent(
                            ResourceLocation.fromNamespaceAndPath("anchorpearls", "portal.ambient")));

    public static final DeferredHolder<SoundEvent, SoundEvent> PORTAL_TELEPORT =
            SOUND_EVENTS.register("portal.teleport", () ->
                    SoundEvent.createVariableRangeEvent(
                            ResourceLocation.fromNamespaceAndPath("anchorpearls", "portal.teleport")));
}
