// Stand-in for Minecraft's I18n, written for this project.
package net.minecraft.client.resources.language;

import net.minecraft.network.chat.Language;

public final class I18n {
    private I18n() {
    }

    public static boolean exists(String key) { return Language.getInstance().has(key); }
}
