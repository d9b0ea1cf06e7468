/*
 * Declares the mod's main class under the id reign_anvil_legacy; the class holds no code.
 */
package ru.valvinix.reign_anvil_legacy;

import net.minecraftforge.fml.common.Mod;

@Mod("reign_anvil_legacy")
public class ReignAnvilLegacy {
}
