// Stand-in for Minecraft's ClientPlayNetworkHandler: handed to the JOIN event, not read.
package net.minecraft;

public class class_634 {
}
