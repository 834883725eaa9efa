// Stand-in for GWO's public API.
package com.sgr792.gwo.api;

import com.sgr792.gwo.content.*;
import net.minecraft.world.item.*;

public final class GwoApi {
    public static String weaponId(ItemStack stack) {
        return WeaponContentRegistry.idOf(stack.getItem());
    }
}
