/*
 * Stand-in for an obfuscated outside library that no registry serves: the object h.a(context)
 * returns, which MyApplication keeps and never calls.
 */
package com.a.a;

public class j {
}
