// Stand-in for Minecraft's chat click event.
package net.minecraft.network.chat;

import java.net.URI;

public interface ClickEvent {
	record OpenUrl(URI uri) implements ClickEvent {}
}
