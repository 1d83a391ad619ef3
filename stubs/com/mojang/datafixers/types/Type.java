// Stand-in for Minecraft 1.21.1.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
