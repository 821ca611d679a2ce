// Stand-in for Minecraft's ClientInformation, written for this project.
package net.minecraft.server.level;

/** The client's settings as the server knows them; only the language is kept. */
public record ClientInformation(String language) {
    public static ClientInformation createDefault() {
        return new ClientInformation("en_us");
    }
}
