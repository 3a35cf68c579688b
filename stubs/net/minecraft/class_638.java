// Stand-in for Minecraft's ClientWorld: the mod only tests it for null.
package net.minecraft;

public class class_638 {
}
