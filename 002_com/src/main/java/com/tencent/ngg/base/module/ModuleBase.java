/*
 * Empty abstract base type that declares no members.
 */
package com.tencent.ngg.base.module;

public abstract class ModuleBase {
}
