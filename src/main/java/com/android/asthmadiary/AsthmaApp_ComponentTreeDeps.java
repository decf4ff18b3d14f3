/*
 * Empty final class with no members, fields or behavior of its own.
 */
package com.android.asthmadiary;

public final class AsthmaApp_ComponentTreeDeps {
}
