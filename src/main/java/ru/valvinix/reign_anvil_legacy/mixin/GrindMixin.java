/*
 * Cancels the grindstone menu's createResult when either input stack has a tag with an
 * is_legendary key, putting the empty stack into result slot 0 first; otherwise the original
 * method runs unchanged.
 */
package ru.valvinix.reign_anvil_legacy.mixin;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GrindstoneMenu.class)
public class GrindMixin {

    // Input slots
    @Shadow
    @Final
    Container f_39560_;

    // Result slot
    @Shadow
    @Final
    private Container f_39559_;

    // Legendary items cannot be ground: leave the result empty
    @Inject(at = @At("HEAD"), method = "createResult", cancellable = true)
    public void createResult(CallbackInfo ci) {
        // Each slot's tag is read only after its m_41782_ check passes; slot 1 is tested only when
        // slot 0 fails.
        if ((f_39560_.m_8020_(0).m_41782_() && f_39560_.m_8020_(0).m_41783_().m_128441_("is_legendary"))
                || (f_39560_.m_8020_(1).m_41782_() && f_39560_.m_8020_(1).m_41783_().m_128441_("is_legendary"))) {
            // Cancelling skips the original method, so slot 0 is emptied here to keep an earlier
            // result from staying there.
            f_39559_.m_6836_(0, ItemStack.f_41583_);
            ci.cancel();
        }
    }
}
