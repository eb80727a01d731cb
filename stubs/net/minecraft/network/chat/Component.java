// Stand-in for Minecraft's chat text and the link it opens (no screen shows hover text).
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;

public record Component(String getString, ClickEvent click) {
	public static Component literal(String text) {
		return new Component(text, null);
	}

	public Component withStyle(UnaryOperator<Component> style) {
		return style.apply(this);
	}

	public Component withClickEvent(ClickEvent click) {
		return new Component(getString, click);
	}

	public Component withHoverEvent(HoverEvent hover) {
		return this;
	}
}
