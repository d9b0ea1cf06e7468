/*
 * Extends ItemCombinerMenu so the inherited f_39769_ and f_39768_ containers can be used directly.
 * At the start of the smithing menu's createResult, it empties result slot 0 and cancels when
 * f_39769_ holds Items.f_265918_ and its slot 1 stack carries is_legendary.
 */
package ru.valvinix.reign_anvil_legacy.mixin;

import java.util.Set;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.ItemCombinerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SmithingMenu.class)
public abstract class SmithMixin extends ItemCombinerMenu {
    /**
     * Present only because ItemCombinerMenu declares this constructor; it just passes the
     * arguments up.
     */
    public SmithMixin(@Nullable MenuType<?> pType, int pContainerId, Inventory pPlayerInventory, ContainerLevelAccess pAccess) {
        super(pType, pContainerId, pPlayerInventory, pAccess);
    }

    // Legendary items cannot be upgraded with the netherite template: leave the result empty
    @Inject(at = @At("HEAD"), method = "createResult", cancellable = true)
    public void createResult(CallbackInfo ci) {
        // Only slot 1 is tested for is_legendary, so the other slots are not checked for it.
        if (f_39769_.m_18949_(Set.of(Items.f_265918_)) && f_39769_.m_8020_(1).m_41782_() && f_39769_.m_8020_(1).m_41783_().m_128441_("is_legendary")) {
            f_39768_.m_6836_(0, ItemStack.f_41583_);
            ci.cancel();
        }
    }
}
