// Stand-in for DataFixerUpper's DynamicOps (not Mojang's code): a data format, only JsonOps here.
package com.mojang.serialization;

public interface DynamicOps<T> {
}
