// Stand-in for GWO's public API.
package com.sgr792.gwo.api;

import com.sgr792.gwo.content.*;
import net.minecraft.world.item.*;

public final class GwoApi {
    /** The GWO content id of a weapon stack, or null when it is no GWO weapon. */
    public static String weaponId(ItemStack stack) {
        return WeaponContentRegistry.idOf(stack.getItem());
    }
}
