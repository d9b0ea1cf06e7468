/*
 * Runs at the start of the anvil menu's onTake and uses the taken stack's tag to pick a tier step.
 * If the stack has no is_legendary key, the value of the shadowed data slot is stored as
 * reforge_chance and the stack goes to LegendaryForging. A legendary stack without
 * is_transcendental goes to TranscendentalForging, and one holding both keys only has its name
 * reverted for the Transcendental tier. The callback is never cancelled, so the original onTake
 * still runs afterwards.
 */
package ru.valvinix.reign_anvil_legacy.mixin;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.valvinix.reign_anvil_legacy.forging.CommonForging;
import ru.valvinix.reign_anvil_legacy.forging.LegendaryForging;
import ru.valvinix.reign_anvil_legacy.forging.TranscendentalForging;

@Mixin(AnvilMenu.class)
public class AnvilReforgeMixin {
    // The anvil's repair cost slot
    @Shadow
    @Final
    private DataSlot f_39002_;

    // When a renamed item with a tag is taken out, record the cost and try to upgrade its tier
    @Inject(at = @At("HEAD"), method = "onTake")
    protected void anvilSetReforgeChance(Player pPlayer, ItemStack pStack, CallbackInfo ci) {
        if (!pPlayer.m_7578_() && pStack.m_41788_() && pStack.m_41782_()) {
            if (!pStack.m_41783_().m_128441_("is_legendary")) {
                // The chance is written before createItem is called, so it is already on the
                // stack's tag when that call runs, replacing any earlier reforge_chance.
                pStack.m_41783_().m_128405_("reforge_chance", this.f_39002_.m_6501_());
                LegendaryForging.createItem(pPlayer, pStack);
            } else if (!pStack.m_41783_().m_128441_("is_transcendental")) {
                TranscendentalForging.createItem(pPlayer, pStack);
            } else {
                CommonForging.revertName(pStack, CommonForging.ReforgeTier.Transcendental);
            }
        }
    }
}
