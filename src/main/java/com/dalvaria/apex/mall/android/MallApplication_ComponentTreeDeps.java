/*
 * Empty final class that declares no fields, methods or constructors.
 */
package com.dalvaria.apex.mall.android;

public final class MallApplication_ComponentTreeDeps {
}
