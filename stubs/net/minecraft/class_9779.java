// Stand-in for Minecraft's RenderTickCounter: handed to HUD elements, not read.
package net.minecraft;

public class class_9779 {
}
