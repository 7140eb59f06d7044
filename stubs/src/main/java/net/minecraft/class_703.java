// Stand-in for Minecraft 1.20.1's Particle (class_703): a type only.
package net.minecraft;

public class class_703 {
}
