// Stand-in for Minecraft's ComponentType<T>: a key for a data component.
package net.minecraft;

public class class_9331<T> {
}
