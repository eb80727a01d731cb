// Stand-in for Fabric API's client lifecycle event.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public interface ClientLifecycleEvents {
	Event<Consumer<Minecraft>> CLIENT_STOPPING = new Event<>();
}
